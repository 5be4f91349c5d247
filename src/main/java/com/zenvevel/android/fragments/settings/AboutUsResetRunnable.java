/*
 * AboutUsFm posts this with a delay after each title tap. When it runs it zeroes the fragment's
 * clickCount, so the tap streak starts over.
 */
package com.zenvevel.android.fragments.settings;

final class AboutUsResetRunnable implements Runnable
{
    AboutUsResetRunnable(AboutUsFm _aboutUsFm)
    {
        fragment = _aboutUsFm;
    }

    /** {@inheritDoc} */
    @Override
    public final void run()
    {
        fragment.clickCount = 0;
    }

    final AboutUsFm fragment;

}

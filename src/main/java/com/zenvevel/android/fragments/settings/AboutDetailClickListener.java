/*
 * Back-button handler for AboutDetailFm: any click closes the fragment through finishFragment.
 */
package com.zenvevel.android.fragments.settings;

import android.view.View;

final class AboutDetailClickListener implements View.OnClickListener
{
    AboutDetailClickListener(AboutDetailFm _aboutDetailFm)
    {
        fragment = _aboutDetailFm;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v)
    {
        fragment.finishFragment();
    }

    final AboutDetailFm fragment;

}

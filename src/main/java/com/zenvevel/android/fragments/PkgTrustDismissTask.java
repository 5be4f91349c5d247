package com.zenvevel.android.fragments;

final class PkgTrustDismissTask implements Runnable
{
    final PkgTrustFm fragment;

    PkgTrustDismissTask(PkgTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void run()
    {
        // The timer may be absent, so it is closed only when set.
        if (fragment.dismissTimer != null)
            fragment.dismissTimer.close();
    }
}

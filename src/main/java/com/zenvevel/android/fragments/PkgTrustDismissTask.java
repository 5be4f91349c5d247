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
        // The scroll view may be absent, so it is scrolled only when set.
        if (fragment.scrollView != null)
            fragment.scrollView.scrollToBottom();
    }
}

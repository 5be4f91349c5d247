package com.zenvevel.android.fragments;

final class RightsTrustDismissTask implements Runnable
{
    final RightsTrustFm fragment;
    
    RightsTrustDismissTask(RightsTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void run()
    {
        // The scroll view may be absent, so it is scrolled only when set.
        if (fragment.scrollView != null)
        {
            fragment.scrollView.scrollToBottom();
        }
    }
}

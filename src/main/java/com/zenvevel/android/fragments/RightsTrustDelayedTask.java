package com.zenvevel.android.fragments;

/**
 * Posted 300 ms after a password error is confirmed: reloads the page through the system time,
 * as the other trust screens do.
 */
final class RightsTrustDelayedTask implements Runnable
{
    final RightsTrustFm fragment;

    RightsTrustDelayedTask(RightsTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void run()
    {
        fragment.requestAccountInfo();
    }
}

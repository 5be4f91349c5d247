package com.zenvevel.android.fragments;

/**
 * 刷新信托信息.
 * 
 */
final class PkgTrustRefreshTask implements Runnable
{
    final PkgTrustFm fragment;

    PkgTrustRefreshTask(PkgTrustFm f)
    {
        fragment = f;
    }

    @Override
    public void run()
    {
        // Does nothing while refreshing is disabled. Otherwise it reloads the current trust by its
        // id.
        if (fragment.refreshEnabled)
            fragment.refreshTrust(fragment.trustInfo.getTrustId());
    }
}

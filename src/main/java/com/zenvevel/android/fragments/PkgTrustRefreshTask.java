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
        // Ends the wait and loads the trust by the id of the latest submit reply.
        fragment.waitingTrust = false;
        fragment.loadPackageDetail(fragment.trustResult.getTrustId());
    }
}

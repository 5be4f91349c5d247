/*
 * Runnable that queries the trust process for the trust id held in the fragment's
 * trustRightsResult. The id is read when the task runs, not when it is built.
 */
package com.zenvevel.android.fragments;

final class RightsTrustRefreshTask implements Runnable
{
    final RightsTrustFm fragment;

    RightsTrustRefreshTask(RightsTrustFm f)
    {
        fragment = f;
    }

    // 供外部创建实例，marker 参数不使用
    RightsTrustRefreshTask(RightsTrustFm f, byte marker)
    {
        this(f);
    }

    @Override
    public void run()
    {
        RightsTrustFm.queryTrustProcess(fragment, fragment.trustRightsResult.getTrustId());
    }
}

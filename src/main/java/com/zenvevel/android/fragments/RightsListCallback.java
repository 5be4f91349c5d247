/*
 * Routes pull-down events of the rights list: a refresh reruns update, and load-more calls the
 * static RightsListFm.loadMore with this fragment.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

/**
 * 权益列表下拉刷新.
 * 
 */
final class RightsListCallback implements OnPullDownListener
{
    final RightsListFm fragment;

    RightsListCallback(RightsListFm f)
    {
        fragment = f;
    }

    @Override
    public void onRefresh()
    {
        fragment.update();
    }

    @Override
    public void onLoadMore()
    {
        RightsListFm.loadMore(fragment);
    }
}

/*
 * Routes the listing list's pull-down events to the fragment: a refresh calls refresh, and
 * load-more calls loadMore.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

/**
 * 挂牌清算列表刷新回调.
 * 
 */
final class PkgListCallback implements OnPullDownListener
{
    final PkgListFm fragment;

    PkgListCallback(PkgListFm f)
    {
        fragment = f;
    }

    @Override
    public void onRefresh()
    {
        fragment.refresh();
    }

    @Override
    public void onLoadMore()
    {
        fragment.loadMore();
    }
}

/*
 * Connects the list's pull-down gestures to the fragment: a refresh reruns update, and load-more
 * calls the static AsgListFm.loadMore with this fragment.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

/**
 * 进行数据刷新.
 * 
 */
final class AsgListCallback implements OnPullDownListener
{
    final AsgListFm fragment;

    AsgListCallback(AsgListFm f)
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
        AsgListFm.loadMore(fragment);
    }
}

/*
 * Routes pull-down events of the sellable rights list: a refresh reruns update, and load-more
 * calls loadMore.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class SellAbleRightsCallback implements OnPullDownListener
{
    final SellAbleRightsFm fragment;

    SellAbleRightsCallback(SellAbleRightsFm f)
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
        fragment.loadMore();
    }
}

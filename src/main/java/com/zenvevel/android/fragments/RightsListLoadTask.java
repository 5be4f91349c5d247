/*
 * Runnable that calls the rights list fragment's update, so that a reload can be posted.
 */
package com.zenvevel.android.fragments;

/**
 * 加载数据.
 * 
 */
final class RightsListLoadTask implements Runnable
{
    final RightsListFm fragment;

    RightsListLoadTask(RightsListFm f)
    {
        fragment = f;
    }

    @Override
    public void run()
    {
        fragment.update();
    }
}

/*
 * Runnable that calls the list fragment's update, so that a refresh can be posted to a handler or
 * view.
 */
package com.zenvevel.android.fragments;

/**
 * 刷新任务.
 * 
 */
final class AsgListLoadTask implements Runnable
{
    final AsgListFm fragment;

    AsgListLoadTask(AsgListFm f)
    {
        fragment = f;
    }

    @Override
    public void run()
    {
        fragment.update();
    }
}

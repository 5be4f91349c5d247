/*
 * Runnable that calls the sellable rights fragment's update, so that a refresh can be posted.
 */
package com.zenvevel.android.fragments;

final class SellAbleRightsRefreshTask implements Runnable
{
    final SellAbleRightsFm fragment;

    SellAbleRightsRefreshTask(SellAbleRightsFm f)
    {
        fragment = f;
    }

    @Override
    public void run()
    {
        fragment.update();
    }
}

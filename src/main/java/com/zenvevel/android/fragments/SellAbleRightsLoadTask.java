/*
 * Runnable that calls the sellable rights fragment's update, so that a load can be posted.
 */
package com.zenvevel.android.fragments;

final class SellAbleRightsLoadTask implements Runnable
{
    final SellAbleRightsFm fragment;

    SellAbleRightsLoadTask(SellAbleRightsFm f)
    {
        fragment = f;
    }

    @Override
    public void run()
    {
        fragment.update();
    }
}

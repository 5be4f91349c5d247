/*
 * Runnable that calls loadFirstPage on the rights fragment when it is run.
 */
package com.zenvevel.android.fragments;

final class RightsRefreshTask implements Runnable {
    final MyRightsFm fragment;

    RightsRefreshTask(MyRightsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadFirstPage();
    }

}

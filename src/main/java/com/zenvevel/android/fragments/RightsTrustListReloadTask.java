/*
 * Runnable that calls refresh on the rights trust list fragment when run, as the refresh task
 * does.
 */
package com.zenvevel.android.fragments;

final class RightsTrustListReloadTask implements Runnable {
    final MyRightsTrustListFm fragment;

    RightsTrustListReloadTask(MyRightsTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }

}

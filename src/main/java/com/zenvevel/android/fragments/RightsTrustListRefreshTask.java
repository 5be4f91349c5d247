/*
 * Runnable that calls refresh on the rights trust list fragment, with no entryState check, unlike
 * the pull-down listener.
 */
package com.zenvevel.android.fragments;

final class RightsTrustListRefreshTask implements Runnable {
    final MyRightsTrustListFm fragment;

    RightsTrustListRefreshTask(MyRightsTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }

}

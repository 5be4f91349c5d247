/*
 * Runnable that calls refresh on the deal trust list fragment, doing the same as the refresh task.
 */
package com.zenvevel.android.fragments;

final class DealTrustListReloadTask implements Runnable {
    final MyDealTrustListFm fragment;

    DealTrustListReloadTask(MyDealTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }

}

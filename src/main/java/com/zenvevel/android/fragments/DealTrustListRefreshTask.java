/*
 * Runnable that calls the deal trust list fragment's refresh when run, so a refresh can be posted.
 */
package com.zenvevel.android.fragments;

final class DealTrustListRefreshTask implements Runnable {
    final MyDealTrustListFm fragment;

    DealTrustListRefreshTask(MyDealTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }

}

/*
 * Runnable that calls the deal fragment's refresh when run.
 */
package com.zenvevel.android.fragments;

final class DealReloadTask implements Runnable {
    final MyDealFm fragment;

    DealReloadTask(MyDealFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }

}

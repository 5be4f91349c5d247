/*
 * Runnable whose run calls reloadFirstPage on the fragment it was built with, so a reload can be
 * posted.
 */
package com.zenvevel.android.fragments;

final class AsgTrustListRefreshTask implements Runnable {
    final MyAsgTrustListFm fragment;

    AsgTrustListRefreshTask(MyAsgTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadFirstPage();
    }

}

/*
 * Runnable that calls the held fragment's reloadFirstPage when run, the same call the refresh task
 * makes.
 */
package com.zenvevel.android.fragments;

final class AsgTrustListReloadTask implements Runnable {
    final MyAsgTrustListFm fragment;

    AsgTrustListReloadTask(MyAsgTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadFirstPage();
    }

}

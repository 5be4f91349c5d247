/*
 * Runnable that calls loadFirstPage on the package trust list fragment, so a first-page load can
 * be posted.
 */
package com.zenvevel.android.fragments;

final class PkgTrustListRefreshTask implements Runnable {
    final MyPkgTrustListFm fragment;

    PkgTrustListRefreshTask(MyPkgTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadFirstPage();
    }

}

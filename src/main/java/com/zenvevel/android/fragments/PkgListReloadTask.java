/*
 * Runnable that calls refresh on the package list fragment when it is run.
 */
package com.zenvevel.android.fragments;

final class PkgListReloadTask implements Runnable {
    final PkgListFm fragment;

    PkgListReloadTask(PkgListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }

}

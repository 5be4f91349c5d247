/*
 * Runnable that calls the package fragment's update when it is run.
 */
package com.zenvevel.android.fragments;

final class PkgReloadTask implements Runnable {
    final MyPkgFm fragment;

    PkgReloadTask(MyPkgFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.update();
    }

}

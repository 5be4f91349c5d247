/*
 * Runnable that calls loadFirstPage on the record trust list fragment, so loading from the first
 * page can be posted.
 */
package com.zenvevel.android.fragments;

final class RecordTrustListReloadTask implements Runnable {
    final MyRecordTrustListFm fragment;

    RecordTrustListReloadTask(MyRecordTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadFirstPage();
    }

}

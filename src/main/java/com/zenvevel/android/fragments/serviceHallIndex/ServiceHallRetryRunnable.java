/*
 * Runnable that retries by reloading the fragment's first page, the same call the refresh runnable
 * makes.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

final class ServiceHallRetryRunnable implements Runnable {
    final ServiceHallIndexFm fm;

    ServiceHallRetryRunnable(ServiceHallIndexFm fm) {
        this.fm = fm;
    }

    @Override
    public final void run() {
        this.fm.loadFirstPage();
    }
}

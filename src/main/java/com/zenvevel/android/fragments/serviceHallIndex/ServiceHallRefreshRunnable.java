/*
 * Runnable that reloads the service hall fragment's first page when it runs.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

final class ServiceHallRefreshRunnable implements Runnable {
    final ServiceHallIndexFm fm;

    ServiceHallRefreshRunnable(ServiceHallIndexFm fm) {
        this.fm = fm;
    }

    @Override
    public final void run() {
        this.fm.loadFirstPage();
    }
}

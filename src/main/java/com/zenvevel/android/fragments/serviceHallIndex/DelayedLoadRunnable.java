/*
 * Runnable that, when run, calls searchHarbors on the SearchServiceHallFm it was created with.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

final class DelayedLoadRunnable implements Runnable {
    final SearchServiceHallFm fm;

    DelayedLoadRunnable(SearchServiceHallFm serviceHallFm) {
        this.fm = serviceHallFm;
    }

    @Override
    public final void run() {
        this.fm.searchHarbors();
    }
}

/*
 * Runnable that, when run, asks the demand fragment to load its first page again.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

final class DemandRefreshRunnable implements Runnable {
    final DemandFm fragment;
    
    DemandRefreshRunnable(final DemandFm emFragment) {
        fragment = emFragment;
    }
    
    @Override
    public final void run() {
    	fragment.loadFirstPage();
    }
}

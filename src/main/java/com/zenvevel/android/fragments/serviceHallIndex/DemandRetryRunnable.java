/*
 * Runnable that retries loading by asking the demand fragment for its first page once more.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

final class DemandRetryRunnable implements Runnable {
    final DemandFm fragment;
    
    DemandRetryRunnable(final DemandFm emFragment) {
        fragment = emFragment;
    }
    
    @Override
    public final void run() {
    	fragment.loadFirstPage();
    }
}

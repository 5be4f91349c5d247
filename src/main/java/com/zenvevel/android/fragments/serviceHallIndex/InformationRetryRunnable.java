/*
 * Runnable that retries loading by asking the information fragment for its first page once more.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

final class InformationRetryRunnable implements Runnable {
    final InformationFm fragment;
    
    InformationRetryRunnable(final InformationFm emFragment) {
        fragment = emFragment;
    }
    
    @Override
    public final void run() {
    	fragment.loadFirstPage();
    }
}

/*
 * Runnable that opens the soft keyboard on the fragment's searchEdit field through
 * GlobalUtils.showKeyboard.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import com.zenvevel.android.GlobalUtils;

final class SearchResultRunnable implements Runnable {
    final SearchServiceHallFm fm;

    SearchResultRunnable(SearchServiceHallFm serviceHallFm) {
        this.fm = serviceHallFm;
    }

    @Override
    public final void run() {
        GlobalUtils.showKeyboard(this.fm.searchEdit);
    }
}

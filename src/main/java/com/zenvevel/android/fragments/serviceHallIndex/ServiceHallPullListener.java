/*
 * Connects the pull-down view to the fragment: a pull refresh reloads the first page, and a
 * load-more request fetches the next page.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class ServiceHallPullListener implements OnPullDownListener {
    final ServiceHallIndexFm fm;

    ServiceHallPullListener(ServiceHallIndexFm fm) {
        this.fm = fm;
    }

    @Override
    public final void onRefresh() {
        this.fm.loadFirstPage();
    }

    @Override
    public final void onLoadMore() {
        this.fm.loadNextPage();
    }
}

/*
 * Forwards the pull-down list's two callbacks to the relation list fragment: a pull-to-refresh
 * reloads its first page, and a load-more request fetches its next page.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.util.ui.OnPullDownListener;

/**
 * 回调
 */
final class DatingHallRelationCallbacks implements OnPullDownListener {
    final DatingHallCancelRelationListFm owner;

    DatingHallRelationCallbacks(DatingHallCancelRelationListFm fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onRefresh() {
        this.owner.reloadFirstPage();
    }

    @Override
    public final void onLoadMore() {
        this.owner.loadNextPage();
    }
}

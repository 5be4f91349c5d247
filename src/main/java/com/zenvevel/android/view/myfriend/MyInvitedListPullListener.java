/*
 * Connects pull-down list gestures to MyInvitedListFm. Pulling to refresh calls refreshFirstPage,
 * and reaching the end of the list calls loadMore.
 */
package com.zenvevel.android.view.myfriend;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class MyInvitedListPullListener implements OnPullDownListener {
    final MyInvitedListFm fragment;

    MyInvitedListPullListener(MyInvitedListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshFirstPage();
    }

    @Override
    public final void onLoadMore() {
        fragment.loadMore();
    }
}

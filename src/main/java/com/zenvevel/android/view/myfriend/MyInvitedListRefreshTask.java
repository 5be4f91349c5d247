/*
 * Runnable that asks the fragment to request its list again, for its current inviteType, with the
 * fixed arguments 1, 15 and 1 and MODE_NORMAL.
 */
package com.zenvevel.android.view.myfriend;

final class MyInvitedListRefreshTask implements Runnable {
    final MyInvitedListFm fragment;

    MyInvitedListRefreshTask(MyInvitedListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.requestList(fragment.inviteType, 1, 15,
                1, fragment.MODE_NORMAL);
    }
}

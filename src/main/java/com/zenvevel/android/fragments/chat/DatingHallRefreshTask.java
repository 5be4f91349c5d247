/*
 * Runnable that asks the owning relation list for page 1 with 15 rows, using the owner's current
 * refreshMode.
 */
package com.zenvevel.android.fragments.chat;

/**
 * 刷新
 */
final class DatingHallRefreshTask implements Runnable {
    final DatingHallCancelRelationListFm owner;

    DatingHallRefreshTask(DatingHallCancelRelationListFm fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        this.owner.requestPage(1, 15, this.owner.refreshMode);
    }
}

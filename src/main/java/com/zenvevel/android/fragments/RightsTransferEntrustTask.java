/*
 * Runnable that scrolls the transfer screen's scroll view to the bottom when run, and is skipped
 * while scrollView is null.
 */
package com.zenvevel.android.fragments;

final class RightsTransferEntrustTask implements Runnable {
    final MyRightsTransferEntrustFm fragment;

    RightsTransferEntrustTask(MyRightsTransferEntrustFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (null != fragment.scrollView) {
            fragment.scrollView.scrollToBottom();
        }
    }

}

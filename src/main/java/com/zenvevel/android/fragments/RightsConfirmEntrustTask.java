/*
 * Runnable that scrolls the confirm screen's scroll view to the bottom when run, and does nothing
 * while scrollView is null.
 */
package com.zenvevel.android.fragments;

final class RightsConfirmEntrustTask implements Runnable {
    final MyRightsConfirmEntrustFm fragment;

    RightsConfirmEntrustTask(MyRightsConfirmEntrustFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (null != fragment.scrollView) {
            fragment.scrollView.scrollToBottom();
        }
    }

}

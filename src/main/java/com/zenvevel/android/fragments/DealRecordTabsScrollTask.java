/*
 * Runnable that scrolls the fragment's indicator to its currentTab when run, and does nothing
 * while indicator is still null.
 */
package com.zenvevel.android.fragments;

final class DealRecordTabsScrollTask implements Runnable {
    final MyDealRecordTabsFm fragment;

    DealRecordTabsScrollTask(MyDealRecordTabsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (null != fragment.indicator) {
            // currentTab is read at run time, not when the task was built.
            fragment.indicator.scrollToPage(fragment.currentTab, 3);
        }
    }

}

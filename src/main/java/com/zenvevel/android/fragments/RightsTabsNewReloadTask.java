/*
 * Runnable that calls update on the new rights tabs fragment when it is run.
 */
package com.zenvevel.android.fragments;

final class RightsTabsNewReloadTask implements Runnable {
    final MyRightsTabsFmNew fragment;

    RightsTabsNewReloadTask(MyRightsTabsFmNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.update();
    }

}

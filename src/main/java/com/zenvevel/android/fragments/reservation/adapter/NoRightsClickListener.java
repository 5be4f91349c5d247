/*
 * Set on a range row's choose area when the row belongs to the group without rights; a tap only
 * calls update() on the adapter's listener.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.view.View;

/**
 * no rights listener
 * 
 */
final class NoRightsClickListener implements View.OnClickListener {

    /**
     * 时期的adapter
     */
    final TimeRangeAdapter adapter;

    /**
     * 构造函数
     * 
     * @param ad
     *            adapter
     */
    NoRightsClickListener(final TimeRangeAdapter ad) {
        adapter = ad;
    }

    @Override
    public void onClick(final View v) {
        adapter.listener.update();
    }
}

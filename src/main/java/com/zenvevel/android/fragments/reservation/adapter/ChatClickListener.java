/*
 * Passes a tap on a range row's chat area to the adapter's TimeSelectListener, with the adapter's
 * whole range list and the row position captured when the listener was built.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.view.View;

/**
 * chat listener
 * 
 */
final class ChatClickListener implements View.OnClickListener {

    /**
     * 时期所在列表的位置
     */
    private final int position;

    /**
     * 时期的adapter
     */
    final TimeRangeAdapter adapter;

    /**
     * 构造函数
     * 
     * @param i
     *            是所在列表的位置
     */
    ChatClickListener(final TimeRangeAdapter ad, final int i) {
        adapter = ad;
        position = i;
    }

    @Override
    public void onClick(final View v) {
        adapter.listener.onChatClicked(adapter.ranges, position);
    }
}

/*
 * Holds the views of one group row, looked up once when TimeGroupAdapter inflates the row and read
 * back from the row's tag on later binds.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 时期列表的view holder
 * 
 */
final class TimeGroupViewHolder {
    /**
     * adapter
     */
    final TimeGroupAdapter adapter;
    /**
     * 条目
     */
    LinearLayout item;

    /**
     * 是否有预约
     */
    TextView rightsText;

    /**
     * 没有预约背景
     */
    LinearLayout noRightsLayout;

    /**
     * 子项view
     */
    LinearLayout childContainer;

    TimeGroupViewHolder(final TimeGroupAdapter a) {
        adapter = a;
    }

}

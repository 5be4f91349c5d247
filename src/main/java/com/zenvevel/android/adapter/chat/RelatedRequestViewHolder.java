/*
 * Holds the check box and title of one related-request row, filled in by
 * DatingHallRelateAdapter.getView and kept in the row's tag, together with the adapter that
 * created it.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomCheckBox;

/**
 * 约会室延伸列表界面的ViewHolder.
 * <p/>
 */
public final class RelatedRequestViewHolder {

    /***
     * 选择框控件
     */
    BlossomCheckBox checkBox;

    /***
     * 显示title的界面控件
     */
    TextView title;

    final DatingHallRelateAdapter adapter;

    /***
     * 构造
     *
     * @param adapter 列表的Adapter
     */
    public RelatedRequestViewHolder(DatingHallRelateAdapter adapter) {
        this.adapter = adapter;
    }
}

package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

/**
 * 显示类别名称
 *
 */
public final class RelationTypeViewHolder {

    /***
     * 显示类别名的TextView
     */
    TextView text;
}

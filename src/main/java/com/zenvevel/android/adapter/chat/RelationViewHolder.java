package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

/**
 * Type显示, 关键字显示, 等ViewHolder
 */
public final class RelationViewHolder {

    /***
     * 类型
     */
    public TextView type;

    /***
     * 关键字
     */
    public TextView name;
}

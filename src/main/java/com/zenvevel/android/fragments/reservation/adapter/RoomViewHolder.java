/*
 * Caches the child views of one room row, including both divider views that RoomListAdapter
 * toggles between, and keeps the adapter that created it.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

final class RoomViewHolder {

    /** 整项容器 */
    LinearLayout      item;

    /** 头像 */
    RoundImageView    avatar;

    /** 主题 */
    TextView          theme;

    /** 创建者 */
    TextView          creator;

    /** 已参加 */
    TextView          join;

    /** 大分隔线 */
    View              bigDivider;

    /** 底端分隔线 */
    View              divider;

    /** 路演列表适配器 */
    final RoomListAdapter adapter;

    /**
     * 构造函数
     * 
     * @param adapter 路演列表适配器
     */
    RoomViewHolder(RoomListAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Holds the avatar and text views of one room row, plus the RoomAdapter that created it, fixed at
 * construction.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

public final class RoomViewHolder {

    RoundImageView avatar;

    TextView name;

    TextView function;

    TextView description;

    TextView join;

    final RoomAdapter adapter;

    public RoomViewHolder(RoomAdapter adapter) {
        this.adapter = adapter;
    }
}

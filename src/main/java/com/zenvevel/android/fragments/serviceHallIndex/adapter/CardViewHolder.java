/*
 * Cached row views for CardOptionAdapter, stored as the row's tag so recycled rows skip
 * findViewById.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomCheckBox;

final class CardViewHolder {
    LinearLayout itemLayout;
    TextView textView;
    TextView contentView;
    BlossomCheckBox checkBox;

    final CardOptionAdapter owner;

    CardViewHolder(CardOptionAdapter owner) {
        this.owner = owner;
    }
}

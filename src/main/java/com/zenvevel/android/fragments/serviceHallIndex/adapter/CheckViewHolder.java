/*
 * Cached row views for CheckableTypeAdapter, kept as the row's tag so recycled rows reuse them.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomCheckBox;

final class CheckViewHolder {
    LinearLayout itemLayout;
    TextView textView;
    BlossomCheckBox checkBox;

    final CheckableTypeAdapter owner;

    CheckViewHolder(CheckableTypeAdapter owner) {
        this.owner = owner;
    }
}

/*
 * Cached views for a HarborIndexAdapter row. The adapter hides tail on the last row and shows it
 * on all other rows.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

final class DemandViewHolder {
    LinearLayout itemLayout;
    RoundImageView avatar;
    TextView name;
    TextView time;
    TextView chiefFunction;
    TextView title;
    TextView attachIcon;
    TextView content;

    View tail;

    final HarborIndexAdapter owner;

    DemandViewHolder(HarborIndexAdapter owner) {
        this.owner = owner;
    }
}

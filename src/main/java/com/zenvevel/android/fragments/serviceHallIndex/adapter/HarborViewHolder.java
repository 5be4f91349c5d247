/*
 * Holds the views of one service-point row. HarborHallAdapter.getView creates it once per inflated
 * row and stores it in the row's tag, along with the adapter that made it.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

final class HarborViewHolder
{
    HarborViewHolder(HarborHallAdapter _simpleAdapter)
    {
        simpleAdapter = _simpleAdapter;
    }

    LinearLayout itemLayout;
    TextView descText;
    TextView functionText;
    RoundImageView avatarView;
    TextView nameText;
    final HarborHallAdapter simpleAdapter;

}

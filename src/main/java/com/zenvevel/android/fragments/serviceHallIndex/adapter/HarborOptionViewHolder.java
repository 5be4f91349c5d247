/*
 * Holds the three views of one option row, so HarborOptionAdapter.getView looks them up once per
 * inflated row and keeps them in the row's tag. owner records the adapter that made it.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.util.ui.BlossomCheckBox;

final class HarborOptionViewHolder
{
    HarborOptionViewHolder(HarborOptionAdapter _mosaicOptionAdapter)
    {
        owner = _mosaicOptionAdapter;
    }

    LinearLayout itemLayout;
    BlossomCheckBox checkBox;
    TextView textView;
    final HarborOptionAdapter owner;

}

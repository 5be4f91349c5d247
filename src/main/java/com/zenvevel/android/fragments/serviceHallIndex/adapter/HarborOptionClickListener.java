/*
 * Toggles one option row. It reads the box's current state, flips it, and then removes or adds the
 * option at its position in the adapter's selectedOptions. This keeps the box and the list
 * matched, starting from the state getView set from that list.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.view.View;

final class HarborOptionClickListener implements View.OnClickListener
{
    HarborOptionClickListener(HarborOptionAdapter _mosaicOptionAdapter,
            HarborOptionViewHolder _mHolder, int _position)
    {
        adapter = _mosaicOptionAdapter;
        holder = _mHolder;
        position = _position;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View _view)
    {
        if (holder.checkBox.isChecked())
        {
            holder.checkBox.setChecked(false);
            // remove(Object) drops the first element equal to this option.
            adapter.selectedOptions.remove(adapter.options.get(position));
        }
        else
        {
            holder.checkBox.setChecked(true);
            adapter.selectedOptions.add(adapter.options.get(position));
        }
    }

    private final HarborOptionViewHolder holder;
    private final int position;
    final HarborOptionAdapter adapter;

}

/*
 * Holds one row position from HarborHallAdapter.getView. On a click it passes that position, with
 * the fixed value 2, to the adapter's itemClickListener. The listener is read at click time, so
 * one set after the row was bound is still used.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.view.View;

final class HarborItemClickListener implements View.OnClickListener
{
    HarborItemClickListener(HarborHallAdapter _adapter, int _position)
    {
        adapter = _adapter;
        position = _position;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View _view)
    {
        adapter.itemClickListener.onAttachClick(position, 2);
    }

    private final int position;
    final HarborHallAdapter adapter;

}

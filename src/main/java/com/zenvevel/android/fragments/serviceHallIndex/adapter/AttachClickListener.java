/*
 * Click handler tied to one row position. It forwards that position, with a demand id of 0, to the
 * adapter's attachClickListener.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.view.View;

final class AttachClickListener implements View.OnClickListener {
    final HarborIndexAdapter adapter;

    private final int position;

    AttachClickListener(HarborIndexAdapter adapter, int position) {
        this.adapter = adapter;

        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener must be set before the first click.
        this.adapter.attachClickListener.onAttachClick(this.position, 0);
    }
}

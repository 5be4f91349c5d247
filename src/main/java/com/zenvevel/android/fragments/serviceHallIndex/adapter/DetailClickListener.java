/*
 * Click handler for a row's avatar. It passes the row position to the adapter's detailListener,
 * which must be set before a click.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
    final HarborIndexAdapter adapter;

    private final int position;

    DetailClickListener(HarborIndexAdapter harborIndexAdapter, int n) {
        this.adapter = harborIndexAdapter;

        this.position = n;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.detailListener.onDetailClick(this.position);
    }
}

/*
 * Opens the web page of a tapped demand row: the position is looked up in the fragment's
 * requireAdapter, and when an entry comes back, a WebActivity is started with that entry's URL
 * under the "url" extra.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.servicehall.HarborIndexInfo;
import com.zenvevel.android.view.WebActivity;

final class DemandItemClickListener implements AdapterView.OnItemClickListener {
    final DemandFm fragment;

    DemandItemClickListener(final DemandFm emFragment) {
        fragment = emFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
    	HarborIndexInfo info = fragment.requireAdapter.getHarborInfo(position);
		if (null != info) {
			Intent intent = new Intent(fragment.context, WebActivity.class);
			intent.putExtra("url", info.getUrl());
			fragment.startActivity(intent);
		}
    }
}

/*
 * Row click handler for InformationFm. It looks up the clicked entry in the fragment's adapter and
 * opens WebActivity with that entry's getUrl value in the "url" extra.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.servicehall.HarborIndexInfo;
import com.zenvevel.android.view.WebActivity;

final class InformationFmItemClickListener implements AdapterView.OnItemClickListener {
    final InformationFm fragment;

    InformationFmItemClickListener(InformationFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
        HarborIndexInfo harborIndexInfo = this.fragment.adapter.getHarborInfo(n);
        // A null entry means nothing is started.
        if (harborIndexInfo != null) {
            Intent intent = new Intent(this.fragment.context, WebActivity.class);
            intent.putExtra("url", harborIndexInfo.getUrl());
            this.fragment.startActivity(intent);
        }
    }
}

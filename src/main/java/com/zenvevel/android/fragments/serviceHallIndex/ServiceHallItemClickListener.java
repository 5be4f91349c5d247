/*
 * Row click handler for ServiceHallIndexFm. It opens WebActivity on the clicked entry's
 * getHarborUrl value, passed as the "url" extra.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.servicehall.HarborIndexInfo;
import com.zenvevel.android.view.WebActivity;

final class ServiceHallItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceHallIndexFm fm;

    ServiceHallItemClickListener(ServiceHallIndexFm fm) {
        this.fm = fm;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
        HarborIndexInfo harborIndexInfo = this.fm.adapter.getHarborInfo(n);
        // Positions outside the adapter's list return null, and the click is then ignored.
        if (harborIndexInfo != null) {
            Intent intent = new Intent(this.fm.context, WebActivity.class);
            intent.putExtra("url", harborIndexInfo.getHarborUrl());
            this.fm.startActivity(intent);
        }
    }
}

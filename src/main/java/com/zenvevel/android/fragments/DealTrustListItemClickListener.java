/*
 * Item click listener for the deal trust list that opens the tapped trust's detail inside
 * PublicFmActivity.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.view.PublicFmActivity;

final class DealTrustListItemClickListener implements AdapterView.OnItemClickListener {
    final MyDealTrustListFm fragment;

    DealTrustListItemClickListener(MyDealTrustListFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trust is looked up by the position the list reports, so the adapter's order must
        // match the rows shown.
        TETrust teTrust = fragment.adapter.getTrust(position);
        Intent intent = new Intent(fragment.context, PublicFmActivity.class);
        intent.putExtra("teTrust", teTrust);
        // PublicFmActivity is given the detail fragment's class under "Class" and the trust under
        // "teTrust".
        intent.putExtra("Class", DealTrustDetailFm.class);
        fragment.startActivity(intent);
    }

}

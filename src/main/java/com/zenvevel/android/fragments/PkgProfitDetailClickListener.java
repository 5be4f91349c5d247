/*
 * Click listener that opens the package detail fragment in PublicFmActivity for the profit
 * screen's package.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.view.PublicFmActivity;

final class PkgProfitDetailClickListener implements View.OnClickListener {
    final MyPkgProfitFm fragment;

    PkgProfitDetailClickListener(MyPkgProfitFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, PublicFmActivity.class);
        // packageId is read at click time, so the detail gets whatever package the fragment holds
        // at that moment.
        intent.putExtra("pkgId", fragment.packageId);
        intent.putExtra("Class", PkgDetailFm.class);
        fragment.startActivity(intent);
    }

}

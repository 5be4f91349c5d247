/*
 * Click listener that opens FinancingSearchActivity with a "page" extra of 1 in its bundle and a
 * slide-in-from-bottom animation.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

final class DealTabsFinancingSearchClickListener implements View.OnClickListener {
    final MyDealTabsFm fragment;

    DealTabsFinancingSearchClickListener(MyDealTabsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, FinancingSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("page", 1);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        // overridePendingTransition applies to the transition that was just started, so it has to
        // come right after startActivity.
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.na);
    }

}

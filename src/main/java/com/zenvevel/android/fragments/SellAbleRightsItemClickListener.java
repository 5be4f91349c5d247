/*
 * Opens AsgDetailFmNew in PublicFmActivity for the tapped row, and passes the adapter's equity at
 * that position as the "myEquity" extra.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.view.PublicFmActivity;

final class SellAbleRightsItemClickListener implements
        AdapterView.OnItemClickListener
{
    final SellAbleRightsFm fragment;

    SellAbleRightsItemClickListener(SellAbleRightsFm f)
    {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MyEquity myEquity = fragment.adapter.getEquity(position);

        Intent intent = new Intent(fragment.context, PublicFmActivity.class);
        intent.putExtra("myEquity", myEquity);
        intent.putExtra("Class", AsgDetailFmNew.class);
        // The global seller member list is cleared before the detail screen starts, so it holds no
        // entries left from an earlier selection.
        GlobalState.getSellerMembers().clear();
        fragment.startActivity(intent);
    }
}

/*
 * Opens the detail screen for a tapped row. The package at the clicked position comes from the
 * fragment's adapter and is sent to PublicFmActivity as the "asg" extra, with AsgDetail as the
 * Class extra.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.fragments.reservation.AsgDetail;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 点击信托项时响应.
 * 
 */
public final class AsgListItemClickListener implements
        AdapterView.OnItemClickListener
{
    final AsgListFm fragment;

    public AsgListItemClickListener(AsgListFm f)
    {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // There is no try/catch here, so a failure in getPackage propagates out of the click.
        MTradeEquityPackage item = fragment.adapter.getPackage(position);

        // putExtra only accepts an object that is Parcelable or Serializable, so
        // MTradeEquityPackage must stay one of these for this code to compile.
        Intent intent = new Intent(fragment.context, PublicFmActivity.class);
        intent.putExtra("asg", item);
        intent.putExtra("Class", AsgDetail.class);
        fragment.startActivity(intent);
    }
}

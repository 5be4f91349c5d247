/*
 * Opens RightsDetailFm in PublicFmActivity for the tapped row, with the package taken from the
 * adapter at the clicked position.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 点击权益列表信托项时响应.
 * 
 */
public final class RightsListItemClickListener implements
        AdapterView.OnItemClickListener
{
    final RightsListFm fragment;
    
    public RightsListItemClickListener(RightsListFm f)
    {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // There is no try/catch here, so a failure in getPackage propagates out of the click.
        MTradeEquityPackage item = fragment.adapter.getPackage(position);

        // The same "asg" key as the assignment list is used, and only the Class extra differs.
        // putExtra needs MTradeEquityPackage to be Parcelable or Serializable.
        Intent intent = new Intent(fragment.context, PublicFmActivity.class);
        intent.putExtra("asg", item);
        intent.putExtra("Class", RightsDetailFm.class);
        fragment.startActivity(intent);
    }
}

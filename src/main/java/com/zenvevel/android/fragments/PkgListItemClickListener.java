/*
 * Opens PkgDetailFm in PublicFmActivity for the tapped row, and passes the package from the
 * adapter's item list as the "financingPkg" extra.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.financingpackage.FinancingPkg;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 点击挂牌清算列表信托项时响应.
 * 
 */
public final class PkgListItemClickListener implements
        AdapterView.OnItemClickListener
{
    final PkgListFm fragment;

    public PkgListItemClickListener(PkgListFm f)
    {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        FinancingPkg item;
        // A failure reading the item, such as a position past the end of the list, is logged at
        // debug level, and the click is dropped without opening anything.
        try
        {
            item = fragment.adapter.getItems().get(position);
        }
        catch (Exception e)
        {
            fragment.log.debug("onItemClick", e.toString());
            return;
        }

        Intent intent = new Intent(fragment.context, PublicFmActivity.class);
        intent.putExtra("financingPkg", item);
        intent.putExtra("Class", PkgDetailFm.class);
        fragment.startActivity(intent);
    }
}

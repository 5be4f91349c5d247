/*
 * Item click listener that opens the tapped equity's detail fragment in PublicFmActivity.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.financingpackage.MyEquity;
import com.zenvevel.android.view.PublicFmActivity;

final class RightsTabsNewItemClickListener implements AdapterView.OnItemClickListener {
    final MyRightsTabsFmNew fragment;

    RightsTabsNewItemClickListener(MyRightsTabsFmNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The equity comes from the adapter at the reported position and is passed under
        // "myEquity", with the detail class under "Class".
        MyEquity myEquity = fragment.equityAdapter.getEquity(position);
        Intent intent = new Intent(fragment.context, PublicFmActivity.class);
        intent.putExtra("myEquity", myEquity);
        intent.putExtra("Class", RightsDetailFmNew.class);
        // The shared seller-member collection in GlobalState is emptied before the detail is
        // started, so whatever it held is gone before the new activity begins.
        GlobalState.getSellerMembers().clear();// 清空一下
        fragment.startActivity(intent);
    }

}

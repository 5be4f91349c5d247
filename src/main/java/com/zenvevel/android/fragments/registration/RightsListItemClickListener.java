/*
 * Item click handler for the attic's list: it takes the equity at the clicked position from the
 * attic's adapter, opens PublicFmActivity on RightsDetailAsg with that equity and the attic's
 * holdingState, then resets global buyer and selection state.
 */
package com.zenvevel.android.fragments.registration;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.registration.TREquityInfo;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * listview item的点击监听器，点击后跳转到权益详情页面
 */
final class RightsListItemClickListener implements AdapterView.OnItemClickListener {

    final RightsAttic attic;

    RightsListItemClickListener(RightsAttic rightsHolding) {
        attic = rightsHolding;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 取到相应的数据项
        TREquityInfo equityInfo = attic.adapter.getEquity(position);
        // 点击item之后跳转到权益详情页面
        Intent intent = new Intent(attic.context, PublicFmActivity.class);
        intent.putExtra("equityInfo", equityInfo);
        intent.putExtra("holdType", attic.holdingState);
        intent.putExtra("Class", RightsDetailAsg.class);
        attic.startActivity(intent);
        // 清理买家列表
        GlobalState.getBuyerMembers().clear();
        GlobalState.getSelectedMembers().clear();
        GlobalState.tabIndex = 0;
    }
}

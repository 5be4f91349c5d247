/*
 * Caches the four TextViews of a settlement row so SettlementAdapter.getView looks them up once
 * per inflated view, and owner is the adapter passed in.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TextView;

/**
 * <p>类名称：com.zenvevel.android.adapter.financing.SettlementViewHolder</p>
 * <p>类描述：用户结算详情列表项View封装类</p>
 */
public final class SettlementViewHolder {

    final SettlementAdapter owner;
    //列表View组件
    TextView nameView;
    TextView countView;
    TextView moneyView;
    TextView timeView;

    public SettlementViewHolder(SettlementAdapter adapter) {
        owner = adapter;
    }

}

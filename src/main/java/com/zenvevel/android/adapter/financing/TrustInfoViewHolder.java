/*
 * Keeps the five TextViews of a subscription row so TrustInfoAdapter.getView looks them up once
 * per inflated view, and owner holds the adapter passed in.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TextView;

/**
 * <p>类名称：com.zenvevel.android.adapter.financing.TrustInfoViewHolder</p>
 * <p>类描述：用户购买理财包交易列表项View封装类</p>
 */
public final class TrustInfoViewHolder {

    final TrustInfoAdapter owner;
    //列表View组件
    TextView memberView;
    TextView numView;
    TextView moneyView;
    TextView buyTimeView;
    TextView completeTimeView;

    public TrustInfoViewHolder(TrustInfoAdapter adapter) {
        owner = adapter;
    }

}

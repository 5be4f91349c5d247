/*
 * Caches the five package-private TextViews of a subscription row for
 * TrustInfoSimpleAdapter.getView, with owner set once to the adapter that created it.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TextView;

/**
 * <p>类名称：com.zenvevel.android.adapter.financing.TrustInfoSimpleViewHolder</p>
 * <p>类描述：理财包成交信息简要列表项View封装类</p>
 */
public final class TrustInfoSimpleViewHolder {

    final TrustInfoSimpleAdapter owner;
    TextView memberView;
    TextView numView;
    TextView moneyView;
    TextView buyTimeView;
    TextView completeTimeView;

    public TrustInfoSimpleViewHolder(TrustInfoSimpleAdapter adapter) {
        owner = adapter;
    }

}

/*
 * Caches the five text views of one sell-order row, kept as the row's tag, along with the adapter
 * that created it.
 */
package com.zenvevel.android.adapter.trading;

import android.widget.TextView;

public final class TrustSellViewHolder {
	public TextView title;
	public TextView busiNum;
	public TextView licensor;
	public TextView licensorNum;
	public TextView licensorPrice;
	final TrustSellAdapter adapter;
	
	public TrustSellViewHolder(TrustSellAdapter adapter) {
		this.adapter = adapter;
	}
}

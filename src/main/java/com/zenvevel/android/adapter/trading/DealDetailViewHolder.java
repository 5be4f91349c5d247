package com.zenvevel.android.adapter.trading;

import android.widget.TextView;

/**
 * Holds the deal row's views, kept in the view tag; transferIcon is a TextView whose background
 * shows buy or sell.
 */
public final class DealDetailViewHolder {
	public TextView transferIcon;
	public TextView title;
	public TextView busiNum;
	public TextView trustNo;
	public TextView tranObj;
	public TextView dealPrice;
	public TextView dealQuantity;
	public TextView dealNum;
	public TextView dealTime;
	final DealDetailAdapter adapter;

	public DealDetailViewHolder(DealDetailAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the four text views of one settlement row, plus its owning adapter, so recycled rows skip
 * repeated view lookups.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TextView;

/**
 * 结算结果列表
 * 
 * 
 */
public final class BalanceInfoViewHolder {
	final BalanceInfoAdapter adapter;
	
	public BalanceInfoViewHolder(BalanceInfoAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView content1;
	TextView date1;
	TextView content2;
	TextView date2;
}

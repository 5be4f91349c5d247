/*
 * Holds the five text views of one transaction-detail row and its adapter, attached as the row's
 * tag for reuse on recycling.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TextView;

/**
 * 交易明细列表
 * 
 * 
 */
public final class ChangeInfoViewHolder {
	final ChangeInfoAdapter adapter;
	
	public ChangeInfoViewHolder(ChangeInfoAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView changeDate;
	TextView sellPerson;
	TextView buyPerson;
	TextView transferUnit;
	TextView money;
}

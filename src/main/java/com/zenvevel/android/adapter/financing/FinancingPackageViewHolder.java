/*
 * Caches the five text views of one financing row, stored as the row's tag, and the adapter that
 * created it.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TextView;

public final class FinancingPackageViewHolder {
	public TextView title;
	public TextView state;
	public TextView content1;
	public TextView content2;
	public TextView content3;
	final FinancingPackageAdapter adapter;
	
	public FinancingPackageViewHolder(FinancingPackageAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the four text views of one trust-package row, stored as its tag, along with the creating
 * adapter.
 */
package com.zenvevel.android.adapter.trading;

import android.widget.TextView;

public final class TrustPackageViewHolder {
	public TextView name;
	public TextView time;
	public TextView requestMoney;
	public TextView responseMoney;
	final TrustPackageAdapter adapter;
	
	public TrustPackageViewHolder(TrustPackageAdapter adapter) {
		this.adapter = adapter;
	}
}

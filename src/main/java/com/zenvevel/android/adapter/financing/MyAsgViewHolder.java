/*
 * Caches one held-package row's date, amount, unit price, state and title text views plus the more
 * indicator, along with its adapter.
 */
package com.zenvevel.android.adapter.financing;

import android.view.View;
import android.widget.TextView;

/**
 * 我持有的原子包列表
 * 
 *
 */
public final class MyAsgViewHolder {
	final MyAsgAdapter adapter;
	
	public MyAsgViewHolder(MyAsgAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView date;
	public TextView money;
	public TextView unitPrice;
	public TextView state;
	public TextView title;
	public View more;
}

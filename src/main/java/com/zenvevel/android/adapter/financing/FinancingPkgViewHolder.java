/*
 * Keeps a financing-package row's title, state badge and three content views, with its adapter, so
 * recycled rows need no lookups.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TextView;

/**
 * 原子包适配器
 * 
 *
 */
public final class FinancingPkgViewHolder {
	final FinancingPkgAdapter adapter;
	
	public FinancingPkgViewHolder(FinancingPkgAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView title;
	public TextView state;
	public TextView content1;
	public TextView content2;
	public TextView content3;
}

/*
 * Holds one trust row's views, including the table row that carries the units line so it can be
 * shown or hidden, and the owning adapter.
 */
package com.zenvevel.android.adapter.financing;

import android.widget.TableRow;
import android.widget.TextView;

/**
 * 持有的原子包列表
 * 
 *
 */
public final class PkgTrustInfoViewHolder {
	final PkgTrustInfoAdapter adapter;
	
	public PkgTrustInfoViewHolder(PkgTrustInfoAdapter adapter) {
		this.adapter = adapter;
	}
	
	TableRow itemFenRow;
	TextView member;
	TextView fen;
	TextView money;
	TextView buyTime;
	TextView completeTime;
}

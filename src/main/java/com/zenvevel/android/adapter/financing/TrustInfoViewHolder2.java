package com.zenvevel.android.adapter.financing;

import android.widget.TableRow;
import android.widget.TextView;

/**
 * 持有的原子包列表
 * 
 *
 */
public final class TrustInfoViewHolder2 {
	/**
	 * itemFenRow is shown or hidden per row, depending on the purchase type.
	 */
	final PkgTrustInfoAdapter adapter;
	
	public TrustInfoViewHolder2(PkgTrustInfoAdapter adapter) {
		this.adapter = adapter;
	}
	
	TableRow itemFenRow;
	TextView member;
	TextView fen;
	TextView money;
	TextView buyTime;
	TextView completeTime;
}

/*
 * Caches the title, number, count, account and more views of one held-equity row for
 * MyEquityAdapter, along with that adapter.
 */
package com.zenvevel.android.adapter.financing;

import android.view.View;
import android.widget.TextView;

public final class MyEquityHolder {
	final MyEquityAdapter adapter;
	public TextView titleView;
	public TextView equityNoView;
	public TextView holdCountView;
	public TextView holdBlossomIdView;
	public View     moreView;
    
	public MyEquityHolder(MyEquityAdapter adapter){
		super();
		this.adapter = adapter;
	}
}

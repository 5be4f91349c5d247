/*
 * Caches the child views of one financing package row so MyFinancingPkgAdapter.getView can refill
 * it on reuse, and keeps that adapter.
 */
package com.zenvevel.android.adapter.financing;

import android.view.View;
import android.widget.TextView;

public final class MyFinancingPkgHolder {
	final MyFinancingPkgAdapter adapter;
    public TextView titleView;
    public TextView moneyView;
    public TextView accountView;
    public TextView stateView;
    public TextView dateView;
    public View     moreView;
    
	public MyFinancingPkgHolder(MyFinancingPkgAdapter adapter){
		super();
		this.adapter = adapter;
	}
}

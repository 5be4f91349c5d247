/*
 * Caches the child views of one equity segment row, so EquitySegmentAdapter.getView can refill a
 * recycled row without new lookups. It also keeps the adapter that created it.
 */
package com.zenvevel.android.adapter.financing;

import android.view.View;
import android.widget.TextView;

 public final class EquitySegmentHolder {
	final EquitySegmentAdapter adapter;
    public TextView titleView;
    public TextView moneyView;
    public TextView unitPriceView;
    public TextView stateView;
    public TextView dateView;
    public View     moreView;
    
    public EquitySegmentHolder(EquitySegmentAdapter adapter){
    	super();
    	this.adapter = adapter;
    }
}

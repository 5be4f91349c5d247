/*
 * Caches the four text views of one product row, kept as the row's tag, and the adapter that built
 * it.
 */
package com.zenvevel.android.adapter.trading;

import android.widget.TextView;

public final class ProductViewHolder {
	public TextView title;
	public TextView busiNum;
	public TextView latestDealPrice;
	public TextView licensorAssignee;
	final ProductAdapter adapter;
	
	public ProductViewHolder(ProductAdapter adapter) {
		this.adapter = adapter;
	}
}

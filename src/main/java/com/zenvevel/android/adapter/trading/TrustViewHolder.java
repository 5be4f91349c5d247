/*
 * Caches the views of one trust row, seven text views and one image view, kept as the row's tag,
 * plus the adapter that created it.
 */
package com.zenvevel.android.adapter.trading;

import android.widget.ImageView;
import android.widget.TextView;

public final class TrustViewHolder {
	public TextView transferIcon;
	public TextView title;
	public TextView busiNum;
	public TextView trustNo;
	public TextView dealEntrust;
	public TextView entrustTime;
	public ImageView moreIcon;
	public TextView cancelState;
	final TrustAdapter adapter;
	
	public TrustViewHolder(TrustAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the indicator, name and count views of a friend group header.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

public final class GroupViewHolder {
	public TextView indicator;
	public TextView groupName;
	public TextView groupCount;
}

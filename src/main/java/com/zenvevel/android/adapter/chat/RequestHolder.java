/*
 * Caches a related-request row's type, name and checkbox views in the row tag.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

public final class RequestHolder {
	public TextView type;
	public TextView name;
	public TextView check;
}

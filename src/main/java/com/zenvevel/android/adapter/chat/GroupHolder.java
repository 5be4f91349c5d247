/*
 * Keeps a group row's indicator and name views in the row tag for reuse.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

public final class GroupHolder {

	public TextView indicator;
	public TextView groupName;
}

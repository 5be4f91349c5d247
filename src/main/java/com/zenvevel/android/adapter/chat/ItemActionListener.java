/*
 * Callback that receives an action code and the position of its list row.
 */
package com.zenvevel.android.adapter.chat;

public interface ItemActionListener {
	void onItemAction(int action, int position);
}

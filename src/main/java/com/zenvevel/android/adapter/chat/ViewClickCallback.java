/*
 * Callback invoked with the view that was clicked.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;

public interface ViewClickCallback {
	
	void onViewClick(View view);
	
}

/*
 * Receives the clicked button view from a MessageDialog button press.
 */
package com.zenvevel.android.util.ui;

import android.view.View;

public interface DialogClickListener {
	public void onClick(View view);
}

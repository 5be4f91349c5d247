/*
 * Receives the clicked button view when a BookingConfirmDialog button is pressed.
 */
package com.zenvevel.android.util.ui;

import android.view.View;

public interface ConfirmListener {
	public void onConfirmClick(View view);
}

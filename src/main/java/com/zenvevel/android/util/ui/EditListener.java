package com.zenvevel.android.util.ui;

import android.view.View;

public interface EditListener {
	/**
	 * Gets the clicked button and the field's text as it was at the click.
	 */
	public void onEditConfirm(View view, String content);
}

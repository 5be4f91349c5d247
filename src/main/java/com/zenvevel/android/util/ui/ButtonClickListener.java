package com.zenvevel.android.util.ui;

import android.view.View;

/**
 * Told by a MagicLayout which of its buttons was clicked.
 */
public interface ButtonClickListener
{
	public void onDialogButtonClick(View button);
}

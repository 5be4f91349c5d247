/*
 * Callback for the confirm button; true lets PayConfirmDialog dismiss, false keeps it open.
 */
package com.zenvevel.android.util.ui;

import android.view.View;

/**************************************************************
 * TITLE：付款确认对话框监听器
 **************************************************************/
public interface PayConfirmListener
{
	boolean onConfirm(final View view, final String accountId,
			final String password);
}

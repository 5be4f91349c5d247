/*
 * Callbacks for SecurityCodeDialog. onGetCode receives the dialog to send a result to, and a true
 * return from onConfirm lets the dialog close.
 */
package com.zenvevel.android.util.ui;

import android.view.View;

import com.zenvevel.android.fragments.registration.StringResultCallback;

/**************************************************************
 * TITLE：安全验证码对话框回调类
 **************************************************************/
public interface SecurityCodeListener
{
	void onGetCode(final StringResultCallback caller);
	
	boolean onConfirm(final View view, final String securityCode,
			final String password);
}

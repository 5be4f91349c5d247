/*
 * Runnable that scrolls the login form to the bottom and then focuses the given field, skipping
 * both if the scroll view or the field is null.
 */
package com.zenvevel.android.fragments;

import android.widget.EditText;

final class FocusEditTextTask implements Runnable {
	
	final LoginFm loginFm;
	private final EditText editText;
	
	FocusEditTextTask(LoginFm loginFm, EditText editText) {
		this.loginFm = loginFm;
		this.editText = editText;
	}


	@Override
	public void run() {
		if (loginFm.scrollView != null && editText != null) {
			loginFm.scrollView.scrollToBottom();
			editText.requestFocus();
		}
	}
	
}

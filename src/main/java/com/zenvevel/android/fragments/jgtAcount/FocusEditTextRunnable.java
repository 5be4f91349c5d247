/*
 * Scrolls the login fragment's scroll view to the bottom and focuses the given input. It does
 * nothing if either the scroll view or the input is null.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.widget.EditText;

/**
 * 聚焦动作
 * 
 */
final class FocusEditTextRunnable implements Runnable {
	final JGTLoginFm fragment;
	private final EditText editText;

	FocusEditTextRunnable(JGTLoginFm _fragment, EditText _editText) {
		fragment = _fragment;
		editText = _editText;
	}

	@Override
	public void run() {
		if (null != fragment.scrollView && null != editText) {
			fragment.scrollView.scrollToBottom();
			editText.requestFocus();
		}
	}
}

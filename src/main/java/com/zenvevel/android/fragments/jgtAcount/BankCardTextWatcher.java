/*
 * Inserts a space after every four characters typed into the bank account input, and leaves the
 * text alone while the user deletes.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 账号输入框处理
 * 
 */
final class BankCardTextWatcher implements TextWatcher {
	final ChooseActiveWayFm fragment;
	private boolean deleting;

	BankCardTextWatcher(ChooseActiveWayFm _fragment) {
		fragment = _fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// A change that puts in fewer characters than it removes counts as a deletion, so
		// backspace can remove a space without it being added back.
		deleting = after < count;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		int length = s.length();
		// A length of 4, 9, 14 and so on means a group of four has just been completed. For
		// example, "1234" becomes "1234 " with the cursor after the space. The setText call fires
		// the watcher again at length 5, which is 0 mod 5, so it stops there.
		if (!deleting && 4 == length % 5) {
			fragment.bankViews.accountNoEdit.setText(s + " ");
			fragment.bankViews.accountNoEdit.setSelection(length + 1);
		}
	}
}

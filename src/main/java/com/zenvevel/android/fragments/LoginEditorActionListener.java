/*
 * Runs the login update for any editor action on the field, whatever actionId or key event
 * arrives, and returns true to mark the action consumed.
 */
package com.zenvevel.android.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
	
	final LoginFm loginFm;
	
	LoginEditorActionListener(LoginFm loginFm) {
		this.loginFm = loginFm;
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		loginFm.update();
		return true;
	}
	
	
}

/*
 * Any keyboard editor action, whatever its id, runs the login fragment's update. Returning true
 * marks the action as handled.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 键盘点击事件监听器
 * 
 */
final class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final JGTLoginFm fragment;

	LoginEditorActionListener(JGTLoginFm _fragment) {
		fragment = _fragment;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
		fragment.update();
		return true;
	}

}

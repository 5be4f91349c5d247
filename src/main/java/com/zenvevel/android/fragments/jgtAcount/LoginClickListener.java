/*
 * Sends a click on the login or save button to the login fragment's update method.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;

/**
 * 登录、保存按钮点击事件监听器
 * 
 */
final class LoginClickListener implements View.OnClickListener {
	final JGTLoginFm fragment;

	LoginClickListener(JGTLoginFm _fragment) {
		fragment = _fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.update();
	}

}

/*
 * Hides the soft keyboard for the login fragment's activity and then closes the fragment. The
 * keyboard is hidden before the fragment is finished.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

/**
 * 隐藏键盘并返回
 * 
 */
final class LoginHideKeyboardClickListener implements View.OnClickListener {
	final JGTLoginFm fragment;

	LoginHideKeyboardClickListener(JGTLoginFm _fragment) {
		fragment = _fragment;
	}

	@Override
	public void onClick(View view) {
		GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
		fragment.finishFragment();
	}

}

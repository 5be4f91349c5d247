/*
 * Click listener that only hides the soft keyboard for the login fragment's activity, through
 * GlobalUtils.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

/**
 * 隐藏键盘
 * 
 */
final class HideKeyboardClickListener implements View.OnClickListener {
	final JGTLoginFm fragment;

	HideKeyboardClickListener(JGTLoginFm _fragment) {
		fragment = _fragment;
	}

	@Override
	public void onClick(View view) {
		GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
	}

}

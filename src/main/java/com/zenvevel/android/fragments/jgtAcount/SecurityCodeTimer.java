/*
 * Counts down the wait before another security code can be requested on the to-do detail screen.
 * It shows the seconds left on each tick and resets the request button when the wait ends.
 */
package com.zenvevel.android.fragments.jgtAcount;

import android.os.CountDownTimer;
import android.view.View;

import com.zenvevel.android.R;

/**
 * 获取验证码倒计时
 * 
 */
final class SecurityCodeTimer extends CountDownTimer {

	final ToDoMattersDetailFm fragment;

	SecurityCodeTimer(ToDoMattersDetailFm _fragment) {
		// The timer runs 120100 ms with 1000 ms ticks. The extra 100 ms makes the first tick show
		// 120 seconds rather than 119.
		super(120100, 1000);
		fragment = _fragment;
	}

	@Override
	public void onFinish() {
		if (null != fragment.accountPanel.securityButton) {
			fragment.accountPanel.securityButton.setText(R.string.reg_get_security);
			fragment.accountPanel.securityButton.setEnabledState(true);
			fragment.accountPanel.securityButton.setBackgroundResource(R.color.red_db);
			fragment.accountPanel.sendTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division rounds down to whole seconds, so 119999 ms shows as 119.
		long time = millisUntilFinished / 1000;
		fragment.showCountdown(time);
	}
}

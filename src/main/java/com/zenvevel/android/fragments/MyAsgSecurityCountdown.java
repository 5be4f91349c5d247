/*
 * Drives the resend timer on the entrust confirm screen's security-code button. Each second the
 * remaining whole seconds go to updateCountdown. At the end, the button text, enabled state and
 * red background are restored, and the sent tip and its divider are hidden.
 */
package com.zenvevel.android.fragments;

import android.os.CountDownTimer;
import android.view.View;

import com.zenvevel.android.R;

final class MyAsgSecurityCountdown extends CountDownTimer {
	
	final MyAsgConfirmEntrustFm myAsgConfirmEntrustFm;

	MyAsgSecurityCountdown(MyAsgConfirmEntrustFm myAsgConfirmEntrustFm) {
		super(120100L, 1000L);
		this.myAsgConfirmEntrustFm = myAsgConfirmEntrustFm;
	}

	@Override
	public void onFinish() {
		// Skipped entirely when the button is null, so the tip views also keep their state.
		if(myAsgConfirmEntrustFm.getSecurityButton != null) {
			myAsgConfirmEntrustFm.getSecurityButton.setText(R.string.reg_get_security);
			myAsgConfirmEntrustFm.getSecurityButton.setEnabledState(true);
			myAsgConfirmEntrustFm.getSecurityButton
					.setBackgroundResource(R.color.red_db);
			myAsgConfirmEntrustFm.sendTipView.setVisibility(View.GONE);
			myAsgConfirmEntrustFm.dividerSendTip.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The division truncates: 120100 ms left passes 120, and 59999 ms left passes 59.
		MyAsgConfirmEntrustFm.updateCountdown(myAsgConfirmEntrustFm, millisUntilFinished/1000);
	}
	
}

/*
 * Drives the resend timer on the direct-transfer confirm screen's security-code button. Each
 * second the remaining whole seconds go to showReTime. At the end, the button text, enabled state
 * and red background are restored, and the sent tip and its divider are hidden.
 */
package com.zenvevel.android.fragments;

import android.os.CountDownTimer;
import android.view.View;

import com.zenvevel.android.R;

final class SecurityCodeCountdown extends CountDownTimer {
	
	final DirectTransferConfirmTrustFm directTransferConfirmFm;

	SecurityCodeCountdown(DirectTransferConfirmTrustFm directTransferConfirmFm) {
		super(120100L, 1000L);
		this.directTransferConfirmFm = directTransferConfirmFm;
	}

	@Override
	public void onFinish() {
		// Skipped entirely when the button is null, so the tip views also keep their state.
		if(directTransferConfirmFm.getSecurityButton != null) {
			directTransferConfirmFm.getSecurityButton.setText(R.string.reg_get_security);
			directTransferConfirmFm.getSecurityButton.setEnabledState(true);
			directTransferConfirmFm.getSecurityButton
				.setBackgroundResource(R.color.red_db);
			directTransferConfirmFm.sendTipView.setVisibility(View.GONE);
			directTransferConfirmFm.sendTipDivider.setVisibility(View.GONE);
		}	
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The division truncates: 120100 ms left passes 120, and 59999 ms left passes 59.
		DirectTransferConfirmTrustFm.showReTime(directTransferConfirmFm, millisUntilFinished/1000);
	}

}

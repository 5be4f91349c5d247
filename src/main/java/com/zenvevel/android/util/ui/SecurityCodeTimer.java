/*
 * Counts down on the get-code button once per second for about two minutes. When it finishes, it
 * restores the button's label, enabled state and background and hides the sent tip.
 */
package com.zenvevel.android.util.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.zenvevel.android.R;

final class SecurityCodeTimer extends CountDownTimer
{
	// reference to owner object.
	final SecurityCodeDialog owner;

	/**
	 * @param owner	Owner dialog.
	 */
	SecurityCodeTimer(SecurityCodeDialog owner)
	{
		// Runs 120100 ms in total with a tick every 1000 ms.
		super(120100, 1000);
		this.owner = owner;
	}

	public final void onFinish()
	{
		if (owner.getCodeButton != null)
		{
			owner.getCodeButton.setText(R.string.reg_get_security);
			owner.getCodeButton.setEnabledState(true);
			owner.getCodeButton.setBackgroundResource(R.drawable.round_green_42ad7f);
            owner.sendTipView.setVisibility(View.GONE);
		}
	}

	public final void onTick(final long millisUntilFinished)
	{
		// With 120050 ms left this shows 120 - 1 = 119.
		long sec = millisUntilFinished / 1000;
		--sec;
		if (owner.codeTipText == null)
		{
			owner.codeTipText = owner.context.getString(R.string.reg_get_security_tips);
		}
		
		if (owner.getCodeButton != null)
		{
			owner.getCodeButton.setText(new StringBuilder().append(sec)
					.append(owner.codeTipText).toString());
		}
	}
}

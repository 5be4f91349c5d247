/*
 * Countdown for the security-code button. Each tick hands the remaining whole seconds to
 * showCountdown. At the end it restores the button and hides the send tip and its divider.
 */
package com.zenvevel.android.fragments;

import android.os.CountDownTimer;
import android.view.View;

import com.zenvevel.android.R;

final class RightsConfirmCountdownTimer extends CountDownTimer {
    final MyRightsConfirmEntrustFm fragment;

    RightsConfirmCountdownTimer(MyRightsConfirmEntrustFm fragment) {
        // Runs for 120100 ms with 1000 ms ticks; a tick with 119100 ms left shows 119 because the
        // long division truncates.
        super(120100L, 1000L);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.showCountdown(millisUntilFinished / 1000L);
    }

    @Override
    public void onFinish() {
        if (null == fragment.getSecurityButton) {
            return;
        }
        // Restores the get_security label, enables the button and sets the red_db background.
        fragment.getSecurityButton.setText(R.string.reg_get_security);
        fragment.getSecurityButton.setEnabledState(true);
        fragment.getSecurityButton.setBackgroundResource(R.color.red_db);
        fragment.sendTip.setVisibility(View.GONE);
        fragment.sendTipDivider.setVisibility(View.GONE);
    }

}

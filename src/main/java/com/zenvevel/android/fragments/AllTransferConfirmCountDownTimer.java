/*
 * Counts down the resend wait on the confirm fragment. Each one-second tick passes the remaining
 * whole seconds to showCountdown. When the count ends, the get-code button is restored and
 * enabled, and the send tip and its divider are hidden.
 */
package com.zenvevel.android.fragments;

import android.os.CountDownTimer;
import android.view.View;

import com.zenvevel.android.R;

/**
 * 再次发送确认信息倒计时.
 * 
 */
final class AllTransferConfirmCountDownTimer extends CountDownTimer
{
    final AllTransferConfirmTrustFm fragment;

    AllTransferConfirmCountDownTimer(AllTransferConfirmTrustFm f)
    {
        // The timer runs 120100 ms and ticks every 1000 ms, so the first tick shows 120100 / 1000
        // = 120 seconds.
        super(120100, 1000);
        fragment = f;
    }

    @Override
    public void onFinish()
    {
        // Only the button is null-checked, so sendTip and sendTipDivider have to be set whenever
        // the button is.
        if (fragment.getSecurityButton != null)
        {
            fragment.getSecurityButton.setText(R.string.reg_get_security);
            fragment.getSecurityButton.setEnabledState(true);
            fragment.getSecurityButton.setBackgroundResource(R.color.red_db);
            fragment.sendTip.setVisibility(View.GONE);
            fragment.sendTipDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTick(long millis)
    {
        AllTransferConfirmTrustFm.showCountdown(fragment, millis / 1000);
    }
}

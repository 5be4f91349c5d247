/*
 * Handler for TrustBuyView's countdown. Message 1003 carries a List<String> that becomes the
 * owner's countDownParts and fills the day, hour and minute labels; the seconds label shows parts
 * 3 and 4 joined by a dot. Message 1001 hides the countdown layout if a countdown exists and shows
 * the purchase area. Other codes are ignored.
 */
package com.zenvevel.android.trust;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class TrustCountDownHandler extends Handler {

    /**
	 * 原view.
	 */
    final TrustBuyView    owner;

    TrustCountDownHandler(TrustBuyView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1001:
                // 倒计时结束，拿出交易UI
                if (this.owner.countDown != null) {
                    this.owner.countDownLayout.setVisibility(View.GONE);
                }
                // The purchase area is shown even when countDown is null.
                this.owner.bottomLayout.setVisibility(View.VISIBLE);
                break;
            case 1003:
                this.owner.countDownParts = (List<String>) msg.obj;

                // The list needs at least five entries, or get throws IndexOutOfBoundsException.
                this.owner.dayView.setText(this.owner.countDownParts.get(0));
                this.owner.hourView.setText(this.owner.countDownParts.get(1));
                this.owner.minuteView.setText(this.owner.countDownParts.get(2));
                this.owner.secondView.setText(this.owner.countDownParts.get(3) + "." + this.owner.countDownParts.get(4));
                break;
            default:
                break;
        }
    }
}

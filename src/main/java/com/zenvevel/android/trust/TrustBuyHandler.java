/*
 * Updates the owning view's countdown area. Message 1001 shows the order area and hides the
 * countdown when one exists. Message 1003 fills the day, hour, minute and second fields. Other
 * codes are ignored.
 */
package com.zenvevel.android.trust;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class TrustBuyHandler extends Handler {
	final RightsTrustBuyView trustView;
	TrustBuyHandler(RightsTrustBuyView item) {
		this.trustView = item;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			// 隐藏倒计时显示下单界面
			if (this.trustView.countDown != null) {
				this.trustView.countDownLayout.setVisibility(View.GONE);
			}
			this.trustView.bottomLayout
					.setVisibility(View.VISIBLE);
			break;
		case 1003:
			// msg.obj must be a List of at least five strings; the seconds field shows items 3 and
			// 4 joined by a dot.
			this.trustView.countDownTexts = (List<String>) msg.obj;
			this.trustView.dayView.setText(this.trustView.countDownTexts.get(0));
			this.trustView.hourView.setText(this.trustView.countDownTexts.get(1));
			this.trustView.minuteView.setText(this.trustView.countDownTexts.get(2));
			this.trustView.secondView.setText(this.trustView.countDownTexts.get(3) + "."
					+ this.trustView.countDownTexts.get(4));
			break;
		}
	}
	
}

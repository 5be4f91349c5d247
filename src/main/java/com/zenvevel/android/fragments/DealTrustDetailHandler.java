/*
 * Main-thread handler that applies timer results to the deal-trust detail fragment: message 1003
 * stores the time parts and redraws, and message 1001 ends the countdown display.
 */
package com.zenvevel.android.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvevel.android.R;

import java.util.List;

final class DealTrustDetailHandler extends Handler {
	final DealTrustDetailFm owner;
	
	DealTrustDetailHandler(DealTrustDetailFm owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1003:
			owner.timeParts = (List) msg.obj;
			owner.update();
			break;
		case 1001:
			// 隐藏倒计时，撤销按钮变灰色
			if (owner.countDown != null) {
				owner.countDownLayout.setVisibility(View.GONE);
				owner.goCancelButton.setEnabledState(false);
				owner.goCancelButton.setBackgroundResource(R.drawable.btn_gray);
			}
			break;
		}
	}
}

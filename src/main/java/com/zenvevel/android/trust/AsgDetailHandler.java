/*
 * Updates AsgDetailView's countdown widgets from messages: code 1001 hides the countdown row if a
 * countdown exists, and code 1003 shows a tick.
 */
package com.zenvevel.android.trust;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class AsgDetailHandler extends Handler {

	final AsgDetailView holder;
	AsgDetailHandler(AsgDetailView holder) {
		this.holder = holder;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1001:
			// count down finished
			if (holder.countDown != null) {
				holder.countDownLayout.setVisibility(View.GONE);
			}
			break;
		case 1003:
			// count down tick: day, hour, minute, second, fraction
			holder.countDownParts = (List<String>) msg.obj;
			holder.dayText.setText(holder.countDownParts.get(0));
			holder.hourText.setText(holder.countDownParts.get(1));
			holder.minuteText.setText(holder.countDownParts.get(2));
			holder.secondText.setText(holder.countDownParts.get(3) + "."
					+ holder.countDownParts.get(4));
			break;
		}
	}
}

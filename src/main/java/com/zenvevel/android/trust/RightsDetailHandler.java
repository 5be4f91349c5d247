/*
 * Applies countdown messages to the RightsDetailView it holds, on the thread whose looper was
 * current when it was built. Message 1001 hides the countdown layout once a countdown object
 * exists. Message 1003 writes a string list into the day, hour and minute views, and joins the
 * last two entries into the second view.
 */
package com.zenvevel.android.trust;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class RightsDetailHandler extends Handler {
    final RightsDetailView rightsView;

    RightsDetailHandler(RightsDetailView view) {
    	super();
    	this.rightsView = view;
    }

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
    	switch (msg.what) {
	        case 1001:
	            // count down finished
	            if (rightsView.countDown != null) {
	            	rightsView.countDownLayout.setVisibility(View.GONE);
	            }
	            break;
	        case 1003:
	            // count down tick: day, hour, minute, second, fraction
	            rightsView.countDownParts = (List<String>) msg.obj;
				rightsView.dayView.setText(rightsView.countDownParts.get(0));
				rightsView.hourView.setText(rightsView.countDownParts.get(1));
				rightsView.minuteView.setText(rightsView.countDownParts.get(2));
				rightsView.secondView.setText(rightsView.countDownParts.get(3) + "." + rightsView.countDownParts.get(4));
	            break;
	        default:
	            break;
    	}
	}
    
}

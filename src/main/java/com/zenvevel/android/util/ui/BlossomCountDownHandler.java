/*
 * Receives results for a BlossomCountDown and acts on their result code; once the countdown is
 * detached, every message is ignored.
 */
package com.zenvevel.android.util.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.time.TimeResult;

final class BlossomCountDownHandler extends Handler {
	
	final BlossomCountDown countDown;

	BlossomCountDownHandler(BlossomCountDown countDown) {
		super();
		this.countDown = countDown;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if(countDown.detached) {
			return;
		}
		
		// msg.obj must be a Result, and for what 102 also a TimeResult, or the casts throw
		// ClassCastException.
		Result resultData = (Result) msg.obj;
		switch (resultData.getResultCode()) {
		case 0:
			switch (msg.what) {
			case 102:
				TimeResult timeResult = (TimeResult) msg.obj;
				countDown.serverTimeText = timeResult.getTime();

				BlossomCountDown.applyServerTime(countDown);
				break;
			default:
				break;
			}
			break;
		case 4:
			// Code 4 stops ticking, then tells the listener with message 1002, which carries the
			// holder.
			countDown.handler.removeCallbacks(countDown.tickRunnable);
			Message finishMsg = new Message();
			finishMsg.what = 1002;
			Bundle data = new Bundle();
			data.putSerializable("holder", countDown.holder);
			finishMsg.setData(data);
			countDown.listenerHandler.sendMessage(finishMsg);
		break;
		default:
			break;
		}
	}
}

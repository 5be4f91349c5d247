/*
 * Receives Result messages for a CountDownView on the thread that created this handler, and
 * ignores them once the view is detached. A successful time reply (what 102) stores the server
 * time and applies it. Result code 4 cancels the pending tick, so the countdown stops advancing.
 */
package com.zenvevel.android.util.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.system.time.TimeResult;

final class CountDownHandler extends Handler
{

    final CountDownView countDownView;

    CountDownHandler(CountDownView view)
    {
        super();
        countDownView = view;
    }

    @Override
	public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Results that arrive after the view is detached are dropped.
        if(!countDownView.detached)
        {
            Result result = (Result)message.obj;
            switch(result.getResultCode())
            {
            // Only result code 0 with what 102 brings a TimeResult; its time becomes the server
            // time, which sets the offset the countdown ticks with.
            case 0:
                switch(message.what)
                {
                case 102:
                	TimeResult timeResult = (TimeResult)message.obj;
                    countDownView.serverTime = timeResult.getTime();
                    CountDownView.applyServerTime(countDownView);
                    break;

                default:
                    break;
                }
                break;

            // Removing the queued tickRunnable ends the ticker's self-rescheduling loop.
            case 4:
                countDownView.handler.removeCallbacks(countDownView.tickRunnable);
                break;

            default:
                break;
            }
        }
    }
}

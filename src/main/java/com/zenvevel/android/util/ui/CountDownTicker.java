package com.zenvevel.android.util.ui;

import android.util.Log;

/**
 * One countdown tick; each run schedules the next.
 */
final class CountDownTicker implements Runnable
{

    final CountDownView countDownView;

    CountDownTicker(CountDownView countdownview)
    {
        countDownView = countdownview;
    }

    @Override
	public final void run()
    {
        try
        {
            // Rescheduled first, so the ticks keep running even if a later step throws; the
            // exception is only logged.
            countDownView.handler.postDelayed(countDownView.tickRunnable, countDownView.interval);
            countDownView.serverMillis = System.currentTimeMillis() - countDownView.timeOffset;
            // offset holds the previous tick's server time. A jump of more than 1 s between ticks
            // forces a resync; the first tick is skipped because offset is still 0.
            if(Math.abs(countDownView.serverMillis - countDownView.offset) > 1000L && countDownView.offset > 0L)
            {
            	String msg=(new StringBuilder()).append("间隔=").append(Math.abs(countDownView.serverMillis - countDownView.offset)).append("ms").toString();
                CountDownView.logger.debug("delta>1s", msg);
                countDownView.requestSync();
            }
            countDownView.offset = countDownView.serverMillis;
            long delta =countDownView. endMillis - countDownView.serverMillis;
            // Resyncs near 10 min, 5 min, 1 min and 30 s before the end. Each window is 100 ms
            // wide, so a tick interval of at least 100 ms hits it at most once, and a longer
            // interval can miss it.
            if(600000L <= delta && delta < 600100L)
                countDownView.requestSync();
            if(300000L <= delta && delta < 300100L)
                countDownView.requestSync();
            if(60000L <= delta && delta < 60100L)
                countDownView.requestSync();
            if(30000L <= delta && delta < 30100L)
                countDownView.requestSync();
            // Stops when the end time is reached or passed; the display is only redrawn while
            // enabled.
            if(delta <= 0L)
                countDownView.stop();
            else
            if(countDownView.enabled)
                countDownView.updateDisplay();
        }
        catch(Exception exception)
        {
            Log.e("\u5012\u8BA1\u65F6timer", exception.toString());
        }
    }
}

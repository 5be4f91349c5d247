/*
 * Runs each countdown tick. It reschedules itself and derives server time as the local clock minus
 * timeOffset. It asks for a resync on a clock jump or near set marks, then either stops at the end
 * or updates the display.
 */
package com.zenvevel.android.util.ui;

import android.util.Log;

final class CountDownTicker implements Runnable
{

    final CountDownView countDownView;

    CountDownTicker(CountDownView view)
    {
        countDownView = view;
    }

    @Override
	public final void run()
    {
        try
        {
            // Queued first, so the next tick is already scheduled even if a later step throws.
            countDownView.handler.postDelayed(countDownView.tickRunnable, countDownView.interval);
            countDownView.serverMillis = System.currentTimeMillis() - countDownView.timeOffset;
            // offset holds the previous tick's server time, with zero meaning no earlier tick. A
            // gap of more than one second between ticks counts as a clock jump.
            if(Math.abs(countDownView.serverMillis - countDownView.offset) > 1000L && countDownView.offset > 0L)
            {
            	String msg=(new StringBuilder()).append("间隔=").append(Math.abs(countDownView.serverMillis - countDownView.offset)).append("ms").toString();
                CountDownView.logger.debug("delta>1s", msg);
                countDownView.requestSync();
            }
            // Time left at the previous tick, or the current time left on the first tick.
            long last = countDownView.offset > 0L ? countDownView.endMillis - countDownView.offset : countDownView.endMillis - countDownView.serverMillis;
            countDownView.offset = countDownView.serverMillis;
            long delta =countDownView. endMillis - countDownView.serverMillis;
            // Resyncs near 10 min, 5 min, 1 min and 30 s before the end. Each window is 100 ms
            // wide; a tick that lands in it or steps over it since the previous tick resyncs once.
            if(reached(last, delta, 600000L))
                countDownView.requestSync();
            if(reached(last, delta, 300000L))
                countDownView.requestSync();
            if(reached(last, delta, 60000L))
                countDownView.requestSync();
            if(reached(last, delta, 30000L))
                countDownView.requestSync();
            if(delta <= 0L)
                countDownView.stop();
            else
            if(countDownView.enabled)
                countDownView.updateDisplay();
        }
        catch(Exception exception)
        {
            // Exceptions are logged and swallowed, and the tick already queued keeps the loop
            // going.
            Log.e("\u5012\u8BA1\u65F6timer", exception.toString());
        }
    }

    /**
     * For mark 60000: delta 60050 is inside the window and fires. Delta 59950 after last 60200
     * stepped over the window and fires. Delta 59950 after last 60050 does not fire again.
     */
    static boolean reached(long last, long delta, long mark)
    {
        return delta < mark + 100L && (delta >= mark || last >= mark + 100L);
    }
}

/*
 * Runs each countdown tick. It reschedules itself and estimates server time from the local clock.
 * It asks for a fresh server time when the estimate drifts or a threshold is reached, then either
 * reports the finish or updates the text.
 */
package com.zenvevel.android.util.ui;

import android.util.Log;

/**
 * 真正执行倒数的Runnable.
 */

final class BlossomCountDownTicker implements Runnable {
	
	final BlossomCountDown countDown;

	BlossomCountDownTicker(BlossomCountDown countDown) {
		this.countDown = countDown;
	}

	@Override
	public final void run() {
		try {
			// The next tick is queued first, so it is still scheduled even if a later step throws;
			// the catch below only logs.
			countDown.handler.postDelayed(countDown.tickRunnable, countDown.intervalMs);
			
			// Estimated server time is the local clock minus currentTime (local minus server).
			countDown.serverTime = System.currentTimeMillis() - countDown.currentTime;

			// 如果出现间隔>1秒，则要重新请求服务器时间进行校准
			if (Math.abs(countDown.serverTime - countDown.pendingTime) > 1000L
					&& countDown.pendingTime > 0) {
				countDown.logger.debug("delta>1s", "间隔="
						+ Math.abs(countDown.serverTime - countDown.pendingTime) + "ms");
				countDown.requestServerTime();
			}
			// last is the remaining time as of the previous tick, or the current estimate on the
			// first tick; it and remain are passed to CountDownTicker.reached for each threshold.
			long last = countDown.pendingTime > 0 ? countDown.targetTime - countDown.pendingTime : countDown.targetTime - countDown.serverTime;
			countDown.pendingTime = countDown.serverTime;

			long remain = countDown.targetTime - countDown.serverTime;

			// 如果刚好剩余10分钟未结束，需要校准一次
			if (CountDownTicker.reached(last, remain, 600000L)) {
				countDown.requestServerTime();
			}
			// 如果刚好剩余5分钟未结束，需要校准一次
			if (CountDownTicker.reached(last, remain, 300000L)) {
				countDown.requestServerTime();
			}
			// 如果刚好剩余1分钟未结束，需要校准一次
			if (CountDownTicker.reached(last, remain, 60000L)) {
				countDown.requestServerTime();
			}
			// 如果刚好剩余30秒未结束，需要校准一次
			if (CountDownTicker.reached(last, remain, 30000L)) {
				countDown.requestServerTime();
			}
			// Once the target time is reached, this returns before any text update.
			if (remain <= 0) {
				// 若已经结束
				countDown.notifyFinished();

				return;
			}
			// Text is redrawn only while active, but timing state above still advances when
			// inactive.
			if (countDown.active) {
				countDown.updateText();
			}
		} catch (Exception e) {
			Log.e("倒计时timer", e.toString());
		}
	}
}

/*
 * Shows a countdown to a target time given through configure or configureWithHolder, re-posting
 * tickRunnable every intervalMs. start() estimates server time from the offset kept in
 * BlossomApp.startTime. requestServerTime then asks ServiceCaller.fetchSystemInfo, reporting to
 * loadHandler, at most once per 2 s. applyServerTime turns serverTimeText and targetTimeText into
 * times and refreshes that offset. updateText either shows a spanned day/hour/minute/second text
 * or, in list mode, sends the parts to listenerHandler; notifyFinished sends the end message.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.R;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BlossomCountDown extends TextView {

	static Logger logger = new Logger("BlossomCountDown");


	/**
	 * Passed back unchanged in every message's Bundle under the key "holder".
	 */
	Serializable holder;

	long pendingTime;

	/**
	 * Local time minus server time, corrected by half the request delay
	 */
	long currentTime;

	/**
	 * Local time when the server time arrived
	 */
	long responseTime;

	/**
	 * Round trip time of the server time request
	 */
	long delay;

	/**
	 * Countdown to this time
	 */
	long targetTime = -1;

	/**
	 * Server time in ms since the epoch. start() derives it from BlossomApp.startTime, and
	 * applyServerTime derives it from serverTimeText.
	 */
	long serverTime;

	String serverTimeText;

	String targetTimeText;

	/**
	 * Local time when requested
	 */
	long requestTime;

	/**
	 * Update interval in milliseconds
	 */
	int intervalMs;

	private String prefix;

	private String placeholderText;

	/**
	 * Stored date format
	 */
	SimpleDateFormat dateFormat;

	private String dayUnit = "天";

	private String hourUnit = "时";

	private String minuteUnit = "分";

	private String secondUnit = "秒";

	private RelativeSizeSpan dayUnitSpan;

	private RelativeSizeSpan hourUnitSpan;

	private RelativeSizeSpan minuteUnitSpan;

	private RelativeSizeSpan valueSpan;

	private Handler loadHandler;

	/**
	 * Local time of the last service call; the initial 0 lets the first call through.
	 */
	private long lastRequestTime = 0;

	/**
	 * Minimum interval for service calls in milliseconds
	 */
	private long minInterval = 2000;

	/**
	 * Receives the 1001 and 1003 messages. It is set only by the two configure methods, so one of
	 * them must run before start or notifyFinished.
	 */
	Handler listenerHandler;

	private SpannableString spannable;

	boolean detached;

	boolean active;

	/**
	 * Set by start(); while it is true, updateText sends the parts as a message instead of setting
	 * text.
	 */
	private boolean listMode;

	Handler handler;

	Runnable tickRunnable;

	public BlossomCountDown(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		this.detached = false;
		this.active = true;
		this.listMode = false;
		this.spannable = null;
		this.loadHandler = new BlossomCountDownHandler(this);
		this.handler = new Handler();
		this.tickRunnable = new BlossomCountDownTicker(this);
		// Each of the four 1.5x spans enlarges one number group in updateText.
		this.valueSpan = new RelativeSizeSpan(1.5f);
		this.dayUnitSpan = new RelativeSizeSpan(1.5f);
		this.hourUnitSpan = new RelativeSizeSpan(1.5f);
		this.minuteUnitSpan = new RelativeSizeSpan(1.5f);
		loadUnits(context);
	}

	public BlossomCountDown(Context context) {
		super(context);
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		this.detached = false;
		this.active = true;
		this.listMode = false;
		this.spannable = null;
		this.loadHandler = new BlossomCountDownHandler(this);
		this.handler = new Handler();
		this.tickRunnable = new BlossomCountDownTicker(this);
		this.valueSpan = new RelativeSizeSpan(1.5f);
		this.dayUnitSpan = new RelativeSizeSpan(1.5f);
		this.hourUnitSpan = new RelativeSizeSpan(1.5f);
		this.minuteUnitSpan = new RelativeSizeSpan(1.5f);
		loadUnits(context);
	}

	/**
	 * Replaces the built-in unit characters with the localized R.string values.
	 */
	private void loadUnits(Context context) {
		this.dayUnit = context.getString(R.string.day);
		this.hourUnit = context.getString(R.string.hour);
		this.minuteUnit = context.getString(R.string.minute);
		this.secondUnit = context.getString(R.string.second);
	}

	/**
	 * Drops a call that comes within minInterval of the last sent one. For example, calls at
	 * 10,000 and 11,500 ms send only the first. A non-positive difference, such as after the clock
	 * moved back, is let through.
	 */
	final void requestServerTime() {
		long currentRealTime = System.currentTimeMillis();
		long timeDiff = currentRealTime - lastRequestTime;
		// 如果时间差大于最小间隔则说明请求了服务
		if (timeDiff >= minInterval || timeDiff <= 0) {
			lastRequestTime = currentRealTime;
			requestTime = System.currentTimeMillis();
			// 请求了服务器时间
			new ServiceCaller(getContext(), loadHandler).fetchSystemInfo();
		}
	}

	/**
	 * Expects serverTimeText to be set before it runs. Half the round trip is taken as the one-way
	 * delay. Example: the server says 10,000,000, the request left at local 20,000,000 and the
	 * reply came at 20,000,400. Then delay = 400 and currentTime = 20,000,400 - 10,000,000 - 200 =
	 * 10,000,200, which is also stored in BlossomApp.startTime.
	 */
	static void applyServerTime(BlossomCountDown countDown) {
		try {
			countDown.serverTime = countDown.dateFormat.parse(countDown.serverTimeText)
					.getTime();
			countDown.targetTime = countDown.dateFormat.parse(countDown.targetTimeText)
					.getTime();
			countDown.responseTime = System.currentTimeMillis();
			countDown.delay = countDown.responseTime - countDown.requestTime;
			countDown.currentTime = System.currentTimeMillis() - countDown.serverTime
					- countDown.delay / 2L;
			BlossomApp.startTime = countDown.currentTime;
			logger.debug("", "sys=" + countDown.serverTimeText + ", delay="
					+ countDown.delay + "ms, P-S=" + countDown.currentTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// At or past the target the view is hidden. Otherwise any pending tick is removed before a
		// new one is posted, so only one tick is queued.
		if (countDown.serverTime - countDown.targetTime >= 0) {
			countDown.setVisibility(GONE);
		} else {
			countDown.setVisibility(VISIBLE);
			countDown.handler.removeCallbacks(countDown.tickRunnable);
			countDown.handler.postDelayed(countDown.tickRunnable, countDown.intervalMs);
		}
	}

	/**
	 * Turns on list mode and compares the estimated server time with the target. Past the target,
	 * it sends what 1001 at once; before it, it sends the first parts and schedules ticks. In both
	 * cases a fresh server time is requested afterwards, subject to the throttle.
	 */
	public final void start() {
		this.listMode = true;
		try {
			this.serverTime = TimeUtil.millisSince(BlossomApp.startTime);
			this.targetTime = this.dateFormat.parse(this.targetTimeText)
					.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (serverTime - targetTime >= 0) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("holder", holder);
			msg.setData(bundle);
			msg.what = 1001;
			listenerHandler.sendMessage(msg);
		} else {
			updateText();
			handler.removeCallbacks(tickRunnable);
			handler.postDelayed(tickRunnable, intervalMs);
		}
		requestServerTime();
	}

	public final void configure(String targetTimeText, int interval,
			Handler listener) {
		// Does nothing unless listener and target are non-null and interval is not negative.
		if (null != listener && null != targetTimeText && interval >= 0) {
			logger.enabled = true;
			// The ".000" suffix lets a "yyyy-MM-dd HH:mm:ss" text parse with dateFormat's
			// millisecond field.
			this.targetTimeText = (targetTimeText + ".000");
			this.intervalMs = interval;
			this.prefix = "";
			this.listenerHandler = listener;
			this.currentTime = BlossomApp.startTime;
		}
	}

	/**
	 * Same as configure, but the interval is fixed at 500 ms and a holder is stored; the holder is
	 * not checked for null.
	 */
	public final void configureWithHolder(String targetTimeText,
			Handler listener, Serializable holder) {
		if (null != listener && null != targetTimeText) {
			logger.enabled = true;
			this.targetTimeText = (targetTimeText + ".000");
			this.intervalMs = 500;
			this.prefix = "";
			this.listenerHandler = listener;
			this.currentTime = BlossomApp.startTime;
			this.holder = holder;
		}
	}

	/**
	 * Shows placeholderText or an empty string and stops ticking. It then sends what 1001 with the
	 * holder, carrying serverTimeText as obj.
	 */
	public final void notifyFinished() {
		if (this.placeholderText != null) {
			setText(this.placeholderText);
		} else {
			setText("");
		}
		this.handler.removeCallbacks(this.tickRunnable);
		// fire
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("holder", holder);
		msg.setData(bundle);
		msg.what = 1001;
		msg.obj = this.serverTimeText;
		this.listenerHandler.sendMessage(msg);
	}

	/**
	 * Splits targetTime - serverTime into days, hours, minutes, seconds and tenths of a second.
	 * For example, 90,061,234 ms gives 1 d, 1 h, 1 min, 1 s and 234 / 100 = 2 tenths, so the
	 * seconds show as "01.2".
	 */
	public final void updateText() {
		long msDiff = targetTime - serverTime;
		long lDays = msDiff / (1000 * 60 * 60 * 24);
		long lHours = (msDiff - (lDays * 24 * 60 * 60 * 1000))
				/ (60 * 60 * 1000);
		long lMinutes = (msDiff - (lDays * 24 * 60 * 60 * 1000 + lHours * 60
				* 60 * 1000))
				/ (60 * 1000);
		long lSeconds = (msDiff - (lDays * 24 * 60 * 60 * 1000 + lHours * 60
				* 60 * 1000 + lMinutes * 60 * 1000))
				/ (1000);
		long lMs = (msDiff - (lDays * 24 * 60 * 60 * 1000 + lHours * 60 * 60
				* 1000 + lMinutes * 60 * 1000 + lSeconds * 1000)) / 100;

		String strDays = TextFormatUtil.formatTwoDigits(lDays);
		String strHours = TextFormatUtil.formatTwoDigits(lHours);
		String strMinutes = TextFormatUtil.formatTwoDigits(lMinutes);
		String strSeconds = TextFormatUtil.formatTwoDigits(lSeconds);
		String strMs = String.valueOf(lMs);

		String text = new StringBuilder().append(this.prefix).append(strDays)
				.append(this.dayUnit).append(strHours).append(this.hourUnit)
				.append(strMinutes).append(this.minuteUnit).append(strSeconds)
				.append(".").append(strMs).append(this.secondUnit).toString();

		// List mode sends the five strings as what 1003 and leaves the view text as it is.
		if (listMode) {
			List<String> stringList = new ArrayList<String>();
			stringList.add(strDays);
			stringList.add(strHours);
			stringList.add(strMinutes);
			stringList.add(strSeconds);
			stringList.add(strMs);
			// fire
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("holder", holder);
			msg.setData(bundle);
			msg.what = 1003;
			msg.obj = stringList;
			this.listenerHandler.sendMessage(msg);
		} else {
			// The span offsets assume each formatted value is exactly two characters. With an
			// empty prefix and one-character units, "01天01时01分01.2秒" gets valueSpan on 0-2 (days),
			// dayUnitSpan on 3-5 (hours) and hourUnitSpan on 6-8 (minutes). minuteUnitSpan covers
			// 9-13, which is "01.2", so every span enlarges numbers and none enlarges a unit.
			int nPrefixLen = this.prefix.length();
			int nDayUnit = this.dayUnit.length();
			int nHourUnit = this.hourUnit.length();
			int nMinuteUnit = this.minuteUnit.length();

			this.spannable = new SpannableString(text);
			this.spannable.setSpan(valueSpan, nPrefixLen, nPrefixLen + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.spannable.setSpan(dayUnitSpan, nPrefixLen + 2 + nDayUnit,
					nPrefixLen + 2 + nDayUnit + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.spannable.setSpan(hourUnitSpan, nPrefixLen + 2 + nDayUnit + 2
					+ nHourUnit, nPrefixLen + 2 + nDayUnit + 2 + nHourUnit + 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.spannable.setSpan(minuteUnitSpan, nPrefixLen + 2 + nDayUnit
					+ 2 + nHourUnit + 2 + nMinuteUnit, nPrefixLen + 2 + nDayUnit
					+ 2 + nHourUnit + 2 + nMinuteUnit + 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			setText(this.spannable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending tick so it no longer runs for a view that has left its window.
		this.detached = true;
		if ((this.handler != null) && (this.tickRunnable != null)) {
			this.handler.removeCallbacks(this.tickRunnable);
		}
		super.onDetachedFromWindow();
	}

}

/*
 * Counts down to an end time, using a clock offset against server time that is kept in
 * BlossomApp.startTime. Call bindViews after inflation, then start with the end time and an
 * optional title, then startCountdown. startCountdown estimates the server time, shows or hides
 * the digits and posts tickRunnable every interval. It then calls requestSync, which asks
 * ServiceCaller for system info and hands the reply to a CountDownHandler. applyServerTime turns a
 * server timestamp in serverTime into a new offset and restarts the ticking.
 */
package com.zenvevel.android.util.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.R;
import com.zenvevel.android.request.ServiceCaller;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.text.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CountDownView extends LinearLayout {
	
	static Logger logger = new Logger("CountDownView");
	// ![CDATA[ 向服务器请求 历史消息/系统信息 时时间戳 ]]
	long requestTime;
	// ![CDATA[ 服务器返回 历史消息/系统消息/系统信息 时时间戳 ]]
	long responseTime;
	// ![CDATA[ 网络/预设延迟 ]]
	long delay;
	// ![CDATA[ 服务器时间 ]]
	long serverMillis;
	// ![CDATA[ 服务器时间 ]]
	String serverTime;
	// ![CDATA[ 客户开启时间 ，秒数默认为00，认为该值样式为 yyyy-MM-dd HH:mm:ss ]]
	String endTime;
	long offset;
	// ![CDATA[ 结束毫秒 ]]
	long endMillis = -1;
	// ![CDATA[ 日期格式 ]]
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	// ![CDATA[ 是否已经从界面删除 ]]
	boolean detached = false;
	// ![CDATA[ 是否使能 ]]
	boolean enabled = true;
	// ![CDATA[ 时差同步 ]]
	private Handler syncCallback = new CountDownHandler(this);
	// ![CDATA[ 上次时差同步请求时间 ]]
	private long lastRequestTime = 0;
	// ![CDATA[ 最小时间间隔 ]]
	private long minInterval = 2000;
	// ![CDATA[ 消息handler ]]
	Handler handler = new Handler();
	// ![CDATA[ 计时器 ]]
	Runnable tickRunnable = new CountDownTicker(this);
	// ![CDATA[ 本地与服务器时差 ]]
	long timeOffset;
	// ![CDATA[ 计时间隔ms ]]
	int interval;
	// ![CDATA[ 容器 ]]
	LinearLayout container;
	// ![CDATA[ 日 ]]
	TextView dayText;
	// ![CDATA[ 时 ]]
	TextView hourText;
	// ![CDATA[ 分 ]]
	TextView minuteText;
	// ![CDATA[ 秒 ]]
	TextView secondText;
	// ![CDATA[ 日 ]]
	TextView dayUnitText;
	// ![CDATA[ 时 ]]
	TextView hourUnitText;
	// ![CDATA[ 分 ]]
	TextView minuteUnitText;
	// ![CDATA[ 标题 ]]
	TextView countdownText;
	
	
	public CountDownView(Context context) {
		super(context);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * ![CDATA[ 处理服务器时间同步结果 ]]
	 */
	static void applyServerTime(CountDownView view) {
		view.container.setVisibility(VISIBLE);
		try {
			// serverTime and endTime must match yyyy-MM-dd HH:mm:ss.SSS. On a parse failure the
			// exception is printed, the old serverMillis and endMillis stay, and the check below
			// still runs.
			view.serverMillis = view.dateFormat.parse(view.serverTime).getTime();
			view.endMillis = view.dateFormat.parse(view.endTime).getTime();
			view.responseTime = System.currentTimeMillis();
			view.delay = view.responseTime - view.requestTime;
			// Half the round trip is taken as the one-way delay. Example: request at 10,000,
			// response at 10,400 (delay 400) and server time 9,000 give an offset of 10,400 -
			// 9,000 - 200 = 1,200.
			view.timeOffset = System.currentTimeMillis() - view.serverMillis - view.delay / 2;
			// Stored globally, so later calls to startCountdown in any view begin from this
			// offset.
			BlossomApp.startTime = view.timeOffset;
			logger.debug("", "sys=" + view.serverTime + ", delay=" + view.delay + "ms, P-S=" + view.timeOffset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Once the server time reaches the end, the whole view is hidden, not just the container.
		if ((view.serverMillis - view.endMillis) >= 0) {
			view.setVisibility(GONE);
		} else {
			view.setVisibility(VISIBLE);
			view.handler.removeCallbacks(view.tickRunnable);
			view.handler.postDelayed(view.tickRunnable, view.interval);
		}
	}

	/**
	 * ![CDATA[ 同步时间 ]]
	 */
	final void requestSync() {
		long current = System.currentTimeMillis();
		long diff = current - lastRequestTime;
		// Throttles requests. Example: last request at 5,000 and now 6,500 gives diff 1,500, which
		// is under 2,000, so nothing is sent. A diff of zero or less, as when the clock moves
		// back, lets a request through.
		if (diff >= minInterval || diff <= 0) {
			lastRequestTime = current;
			requestTime = System.currentTimeMillis();
			ServiceCaller blSop = new ServiceCaller(this.getContext(), syncCallback);
			blSop.fetchSystemInfo();
		}
	}
	
	/**
	 * ![CDATA[ 获取视图 ]]
	 */
	public final void bindViews() {
		container = (LinearLayout) findViewById(R.id.layout_countdown);
		countdownText = (TextView) findViewById(R.id.tv_countdown);
		dayText = (TextView) findViewById(R.id.day);
		dayUnitText = (TextView) findViewById(R.id.unit_day);
		hourText = (TextView) findViewById(R.id.hour);
		hourUnitText = (TextView) findViewById(R.id.unit_hour);
		minuteText = (TextView) findViewById(R.id.minute);
		minuteUnitText = (TextView) findViewById(R.id.unit_minute);
		secondText = (TextView) findViewById(R.id.second);
	}
	
	/**
	 * 
	 * 时间、Label
	 * 
	 * @param time
	 * @param label
	 */
	public final void start(String time, String label) {
		// With a null time nothing is set, and startCountdown will fail to parse a null endTime.
		if (null == time) {
			return;	
		}
		logger.enabled = true;
		// Appends milliseconds so the .SSS pattern can parse a value given to the second.
		endTime = time + ".000"; 
		// A tick every 500 ms.
		interval = 1000 / 2;
		timeOffset = BlossomApp.startTime;
		if (!TextUtils.isEmpty(label)) {
			countdownText.setText(label);
		}
	}
	
	/**
	 * 
	 * 开始计时
	 */
	public final void startCountdown() {
		try {
			// Local estimate first, so the digits appear before the sync reply arrives.
			serverMillis = TimeUtil.millisSince(BlossomApp.startTime);
			endMillis = dateFormat.parse(endTime).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((serverMillis - endMillis) >= 0) {
			container.setVisibility(GONE);
		} else {
			container.setVisibility(VISIBLE);
			updateDisplay();
			handler.removeCallbacks(tickRunnable);
			handler.postDelayed(tickRunnable, interval);
		}
		// Runs last, so a reply corrects the local estimate through applyServerTime.
		requestSync();
	}
	
	/**
	 * 
	 * 停止计时
	 */
	public final void stop() {
		// Needs bindViews first, because container is null until then.
		handler.removeCallbacks(tickRunnable);
		container.setVisibility(GONE);
	}
	
	/**
	 * 
	 * 更新画面显示
	 */
	public final void updateDisplay() {
		long sec = 1000;
		long min = sec * 60;
		long hour = min * 60;
		long day = hour * 24;
		// Example: t = 90,061,000 ms gives 1 day, 1 h, 1 min and 1 s, shown as 01 01 01 01.
		long t = endMillis - serverMillis;
		long d = t / day;
		long h = (t - day * d) / hour;
		long m = (t - day * d - hour * h) / min;
		long s = (t - day * d - hour * h - min * m) / sec;
		long ms = (t - day * d - hour * h - min * m - sec * s) / 100;
		List<String> list = new ArrayList<String>();
		list.add(TextFormatUtil.formatTwoDigits(d));
		list.add(TextFormatUtil.formatTwoDigits(h));
		list.add(TextFormatUtil.formatTwoDigits(m));
		list.add(TextFormatUtil.formatTwoDigits(s));
		list.add(String.valueOf(ms));
		dayText.setText(list.get(0));
		hourText.setText(list.get(1));
		minuteText.setText(list.get(2));
		secondText.setText(list.get(3));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		detached = true;
		// Removes the pending tick so nothing updates a view that has left the window.
		if (null != handler && null != tickRunnable) {
			handler.removeCallbacks(tickRunnable);
		}
		super.onDetachedFromWindow();
	}
	
}

/*
 * Shows the appstart layout and then runs SplashTask, unless the intent names a chat for the
 * current user. In that case it forwards to MulChatActivity (type 2) or ChatActivity with all
 * extras and finishes. The start background is chosen by whether now falls inside a fixed time
 * window. startMode values 1 to 3 replace SplashTask with one of GlobalState's money checks using
 * hard-coded figures.
 */
package com.zenvevel.android.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.financingpackage.OpenCondition;
import com.zenvevel.android.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BlossomAndroid extends Activity {

	private LinearLayout startLayout;
	int startMode = 0;

	private static Logger log = new Logger("BlossomAndroid");

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 处理聊天跳转
		Intent intent = getIntent();
		// Set after a chat forward, so the rest of onCreate is skipped and no start layout is set.
		boolean canreturn = false;
		if (intent != null) {
			int type = intent.getIntExtra("chat", -1);
			if (-1 != type) {// 跳转页面
				long chatUserId = intent.getLongExtra("userId", -1);
				// A chat intent for another user is ignored, and the start screen is shown
				// instead.
				if (ChatManager.currentUser.getMemberId() != chatUserId) {
					// 用户已更换，继续显示启动页
				} else {

					if (2 == type) {
						Intent i = new Intent(this, MulChatActivity.class);// 跳转到群聊会话界面
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtras(intent);// 携带相应数据
						this.startActivity(i);

					} else {
						Intent i = new Intent(GlobalUtils.appContext, ChatActivity.class);// 跳转到个人会话界面
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtras(intent);// 携带相应数据
						this.startActivity(i);

					}
					finish();
					canreturn = true;
				}
			}
		}
		if (canreturn) {
			return;
		}
		setContentView(R.layout.appstart);
		startLayout = (LinearLayout) this.findViewById(R.id.start_layout);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar begin = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		try {
			begin.setTime(sdf.parse("2015-02-18 00:00:00"));
			end.setTime(sdf.parse("2015-03-05 23:59:59"));
			now.setTime(new Date());
		} catch (Exception e) {
			log.logError("finViews", e.toString());
		}
		// Calendar.compareTo returns -1, 0 or 1, so newyear applies only strictly between begin
		// and end. If parsing throws, the error is logged and the calendars keep their creation
		// times.
		if (-1 == begin.compareTo(now) && -1 == now.compareTo(end)) {
			startLayout.setBackgroundResource(R.drawable.newyear);
		} else {
			startLayout.setBackgroundResource(R.drawable.welcome);
		}

		// Any failure while reading the link's data query parameter is swallowed so startup
		// continues.
		try {
			Uri uri = getIntent().getData();
			if (uri != null) {
				// 解析uri
				Log.d("blossomAndroid", uri.getQueryParameter("data"));
			}

		} catch (Exception e) {

		}
		// startMode is 0 unless changed, which selects the SplashTask branch.
		if (1 == startMode) {
			MTradeEquityPackageRange range = new MTradeEquityPackageRange();
			range.setMaxMoney(0d);
			range.setMinMoney(28000d);
			range.setRemindCanInvestMoney(18000d);
			range.setStepMoney(1000d);

			GlobalState.checkEquityTrustMoney(this, 28.0, range, 1000d);
		} else if (2 == startMode) {
			OpenCondition condition = new OpenCondition();
			condition.setMaxBuy(0d);
			condition.setMinBuy(28000d);
			condition.setRangeRemindMoney(18000d);
			condition.setAddBaseNumber(1000d);

			GlobalState.checkTrustMoney(this, 1.6d, condition);
		} else if (3 == startMode) {
			OpenCondition condition = new OpenCondition();
			condition.setMaxBuy(0d);
			condition.setMinBuy(3.69d);
			condition.setRangeRemindMoney(2.46d);
			condition.setAddBaseNumber(1.23d);

			GlobalState.checkTrustMoneyFen(this, 2.2d, condition, 1.23d);
		} else {
			// If building or executing SplashTask throws, the app goes straight to MenuActivity
			// and this screen closes.
			try {
				new SplashTask(this).execute();
			} catch (Exception e) {
				startActivity(new Intent(BlossomAndroid.this, MenuActivity.class));
				finish();
			}
		}
	}
}

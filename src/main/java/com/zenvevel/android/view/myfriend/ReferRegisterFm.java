/*
 * Shows an unregistered contact with its phone numbers and email addresses, taken from the
 * ContactMatchInfo passed as the "contactInfo" argument, and lets the user invite it by SMS or
 * email. Each send opens the system composer with a registration link carrying a share id derived
 * from the current member id. When the composer returns OK, onActivityResult reports the invite
 * through FriendServiceCall, and onResultMessage only logs the reply. mobileNumbers and
 * emailAddresses are built in onCreateView and later read by the send methods and by
 * onActivityResult.
 */
package com.zenvevel.android.view.myfriend;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.myfriend.ContactInfo;
import com.zenvevel.android.data.myfriend.ContactMatchInfo;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.FriendServiceCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomTextView;

/**
 * 未注册用户推荐注册Fragment
 * 
 * 
 */
public class ReferRegisterFm extends AbstractFragment {
	/**
	 * 日志声明
	 */
	private Logger logger = new Logger(
			"ReferRegisterFm");
	/**
	 * 姓名
	 */
	private TextView nameView;
	/**
	 * 手机号码
	 */
	private TextView mobileView;
	/**
	 * 邮箱
	 */
	private TextView emailView;
	/**
	 * 推荐信息
	 */
	private TextView referText;
	/**
	 * 发送短信
	 */
	private BlossomTextView smsButton;
	/**
	 * 发送邮件
	 */
	private BlossomTextView emailButton;
	/**
	 * 联系人的手机信息
	 */
	private ContactMatchInfo contactMatchInfo;
	/**
	 * 菜单事件响应事件
	 */
	private TextView leftButton, rightButton;
	/**
	 * 标题控件
	 */
	private TextView titleView;

	/**
	 * 通过短信发送注册链接
	 */
	void sendSms() {
		// Numbers are stored newline-separated, but the smsto URI takes them joined by ';', so
		// "A\nB" becomes smsto:A;B.
		Uri uri = Uri.parse("smsto:" + mobileNumbers.toString().replace("\n", ";"));
		Intent intent = new Intent("android.intent.action.SENDTO", uri);
		// 由成员ID生成分享标识
		long shareId = 0x5397fb1L ^ ChatManager.currentUser.getMemberId() + 10000000L;
		intent.putExtra("sms_body",
				getString(R.string.refer_register_msg_content)
						+ ApiUrls.REGISTER_URL + "?shareId=" + shareId);
		try {
			// Request code 3 lets onActivityResult report an SMS invite; if no app can handle
			// SENDTO, the failure message is shown instead.
			startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			showMessageRes(R.string.send_failed);
		}
	}

	/**
	 * 通过邮件发送注册链接
	 */
	void sendEmail() {
		Intent intent = new Intent("android.intent.action.SENDTO");
		intent.setData(Uri.parse("mailto:"));
		// Recipients go into EXTRA_EMAIL as an array split on newlines, so the mailto URI itself
		// holds no address.
		intent.putExtra("android.intent.extra.EMAIL", emailAddresses.toString().split("\n"));
		intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.refer_register_msg_title));
		// 由成员ID生成分享标识
		long shareId = 0x5397fb1L ^ ChatManager.currentUser.getMemberId() + 10000000L;
		intent.putExtra("android.intent.extra.TEXT",
				getString(R.string.refer_register_msg_content)
						+ ApiUrls.REGISTER_URL + "?shareId=" + shareId);
		try {
			// Request code 4 marks the email path in onActivityResult.
			startActivityForResult(intent, 4);
		} catch (ActivityNotFoundException e) {
			showMessageRes(R.string.email_client_not_found);
		}
	}

	@Override
	protected final void onResultMessage(final Message msg) {
		// A null message or message object is only logged. Codes 1, 3 and 4 show a message, and
		// for code 0 a 234 reply is only logged.
		if (msg != null && msg.obj != null) {
			Result res = (Result) msg.obj;
			if (res != null) {
				switch (res.getResultCode()) {
				case 1:
					showMessageWithCallback(res.getMessage(),
							true);
					break;
				case 2:
					break;
				case 3:
				case 4:
					showMessageWithRetry(R.string.network_error, false);
					break;
				default:
					Result result = (Result) msg.obj;
					if (result.getResultCode() == 0 ) {
						switch (msg.what) {
						case 234:
							logger.info("onMessage", result.getMessage());
							break;
						}
					}
					break;
				}
			}
		} else {
			logger.logError("onMessage", "null");
		}
	}

	StringBuilder mobileNumbers, emailAddresses;

	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a composer that returns OK reports the invite, with numbers or addresses joined by
		// commas and type 1 for SMS or 2 for email; the success message shows for any OK result.
		// Cancelling is silent, and any other result shows a failure.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				new FriendServiceCall(context, handler, 1).sendInvite(
						contactMatchInfo.getName(), mobileNumbers.toString()
								.replace("\n", ","), null, 1);
				break;
			case 4:
				new FriendServiceCall(context, handler, 1).sendInvite(
						contactMatchInfo.getName(), null, emailAddresses
								.toString().replace("\n", ","), 2);
				break;
			}
			showMessageRes(R.string.send_succeed);
		} else if (resultCode != Activity.RESULT_CANCELED) {
			showMessageRes(R.string.send_failed);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// getArguments() must hold a ContactMatchInfo under "contactInfo", since every later step
		// here reads it.
		contactMatchInfo = (ContactMatchInfo) getArguments().getSerializable(
				"contactInfo");
		View v = inflater.inflate(R.layout.refer_register_wrap, container,
				false);
		leftButton = (TextView) v.findViewById(R.id.active_left_btn);
		rightButton = (TextView) v.findViewById(R.id.active_right_btn);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		// 顶层菜单初始化
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.refer_register);
		nameView = (TextView) v.findViewById(R.id.name);
		mobileView = (TextView) v.findViewById(R.id.mobile);
		emailView = (TextView) v.findViewById(R.id.email);
		referText = (TextView) v.findViewById(R.id.refer_text);
		smsButton = (BlossomTextView) v.findViewById(R.id.sms_btn);
		emailButton = (BlossomTextView) v.findViewById(R.id.email_btn);
		nameView.setText(contactMatchInfo.getName());
		referText
				.setText(Html
						.fromHtml(getString(R.string.recommend_sb_to_register)
								.replace("{0}", contactMatchInfo.getName())));
		mobileNumbers = new StringBuilder();
		emailAddresses = new StringBuilder();
		// Entries are sorted by content: empty ones are skipped, those containing '@' count as
		// emails, and the rest as phone numbers, each followed by a newline. Example: "a@b", ""
		// and "123" give emails "a@b" and numbers "123".
		for (ContactInfo i : contactMatchInfo.getContactList()) {
			String number = i.getNo();
			if (number.length() != 0) {
				if (number.indexOf("@") < 0) {
					mobileNumbers.append(number);
					mobileNumbers.append("\n");
				} else {
					emailAddresses.append(number);
					emailAddresses.append("\n");
				}
			}

		}
		// The trailing newline is dropped so both display and later splitting see no empty last
		// entry; with no numbers, the SMS button is hidden.
		if (mobileNumbers.length() > 0) {
			mobileNumbers.deleteCharAt(mobileNumbers.length() - 1);
			mobileView.setText(mobileNumbers.toString());
		} else {
			mobileView.setText(R.string.no_mobile_yet);
			smsButton.setVisibility(View.GONE);
		}
		if (emailAddresses.length() > 0) {
			emailAddresses.deleteCharAt(emailAddresses.length() - 1);
			emailView.setText(emailAddresses.toString());
		} else {
			emailView.setText(R.string.no_email_yet);
			emailButton.setVisibility(View.GONE);
		}
		leftButton.setOnClickListener(new ReferRegisterClickListener(this));
		// Listeners are attached only to visible buttons, so a send method is reachable only when
		// its list is non-empty.
		if (smsButton.getVisibility() == View.VISIBLE) {
			smsButton.setOnClickListener(new ReferRegisterAccessClickListener(this));
		}
		if (emailButton.getVisibility() == View.VISIBLE) {
			emailButton.setOnClickListener(new ReferRegisterSecondClickListener(this));
		}
		return v;
	}
}

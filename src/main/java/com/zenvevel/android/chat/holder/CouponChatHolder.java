/*
 * Binds a coupon message row. The holder kept in the row view's tag has its child views looked up,
 * then the coupon of the first content log fills the CouponView, and the check box, avatar, time,
 * name and send status are set. Taps on the coupon, avatar and resend icon reach
 * BaseChatHolder.onClick, which reads the tags set here. The view's tag must be a
 * CouponChatHolder, and the log needs at least one content log.
 */
package com.zenvevel.android.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.ChatLogListener;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Fccoupon;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.ui.BlossomCheckBox;
import com.zenvevel.android.util.ui.CouponView;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.List;

/**
 * 优惠券视图持有者<br/>
 */
public final class CouponChatHolder extends BaseChatHolder {

	/** 发送状态 */
	ImageView resendIcon;
	/** 发送状态,进度 */
	ProgressBar progressBar;
	/** 多选勾选框 */
	BlossomCheckBox checkBox;
	/** 用户头像 */
	RoundImageView avatarView;
	/** 用户姓名 */
	TextView nameView;
	/** 消息时间 */
	TextView timeView;
	/** 礼券视图 */
	CouponView couponView;

	/**
	 * @param context
	 *            Context
	 * @param logs
	 *            消息列表
	 */
	public CouponChatHolder(BaseMulChatAdapter adapter, Context context,
			List<MChatLog> logs, ChatLogListener listener) {
		super(adapter, context, logs, listener);
	}

	public final void bindView(View convertView, int position) {
		// Views are looked up on every bind and stored on the holder taken from the view tag,
		// which need not be this instance.
		CouponChatHolder couponHolder = (CouponChatHolder) convertView.getTag();
		couponHolder.checkBox = (BlossomCheckBox) convertView
				.findViewById(R.id.check);
		couponHolder.resendIcon = (ImageView) convertView
				.findViewById(R.id.resend);
		couponHolder.progressBar = (ProgressBar) convertView
				.findViewById(R.id.pb);
		couponHolder.avatarView = (RoundImageView) convertView
				.findViewById(R.id.avatar);
		couponHolder.nameView = (TextView) convertView.findViewById(R.id.name);
		couponHolder.timeView = (TextView) convertView.findViewById(R.id.time);
		couponHolder.couponView = (CouponView) convertView
				.findViewById(R.id.cpLayout);
		couponHolder.couponView.bindViews();

		MChatLog mcl = getLog(position);
		// Check boxes appear only in multi-select mode and reflect the log's checked flag.
		if (adapter.isDescendantFocus()) {
			couponHolder.checkBox.setVisibility(View.VISIBLE);
			couponHolder.checkBox.setChecked(mcl.isCheck());
		} else {
			couponHolder.checkBox.setVisibility(View.GONE);
		}
		ChatLog cl = mcl.getLogCon().get(0);
		Fccoupon cpFc = cl.getCoupon();
		couponHolder.couponView.setOnClickListener(this);
		couponHolder.couponView.setCoupon(cpFc);
		// The coupon is the plain tag that the coupon branch of onClick reads to build its URL.
		couponHolder.couponView.setTag(cpFc);
		couponHolder.couponView.updateView();

		String url = adapter.getAvatarUrl(mcl.getChatId());
		// The host of the avatar URL is rewritten before loading at 120×120, with R.drawable.man
		// supplied for both fallback images.
		url = BlossomTextUtil.replaceHostDomain(url);
		ImageLoader.displayImageWithResources(couponHolder.avatarView, url,
				120, 120,
				R.drawable.man, R.drawable.man);
		// 绑定时间
		bindLogTime(mcl, couponHolder.timeView);
		String name = getFriendName(mcl.getChatId());
		couponHolder.nameView.setText(name);
		// 发出的消息按发送状态显示重发按钮或进度
		int ready = mcl.getReady();
		if (1 == mcl.getInOut()) {
			// ready 1 hides both views and 0 shows the resend icon with the position tag. Any
			// other value, such as the 2 set by ResendListener, shows the progress bar.
			if (1 == ready) {
				couponHolder.resendIcon.setVisibility(View.GONE);
				couponHolder.progressBar.setVisibility(View.GONE);
			} else if (ready == 0) {
				couponHolder.resendIcon.setVisibility(View.VISIBLE);
				couponHolder.progressBar.setVisibility(View.GONE);
				couponHolder.resendIcon.setTag(position);
				couponHolder.resendIcon.setOnClickListener(this);
			} else {
				couponHolder.resendIcon.setVisibility(View.GONE);
				couponHolder.progressBar.setVisibility(View.VISIBLE);
			}
		}
		//常规点击
		couponHolder.avatarView.setTag(position);
		couponHolder.avatarView.setOnClickListener(this);
	}

}

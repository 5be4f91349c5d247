package com.zenvevel.android.fragments.jgtAcount;

import android.widget.TextView;

/**
 * 有机伙伴激活信息视图
 * 
 */
final class PartnerViewHolder {
	/**
	 * 提示信息
	 */
	TextView tipText;
	/**
	 * 会员编号
	 */
	TextView memberIdText;
	/**
	 * 邀请伙伴
	 */
	TextView invitedPartnerText;
	/**
	 * 邀请信息
	 */
	TextView inviteMsgText;
	/**
	 * 发送消息
	 */
	TextView sendMsgButton;
}

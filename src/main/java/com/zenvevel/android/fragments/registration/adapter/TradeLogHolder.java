package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

/**
 * Holder
 *
 */
final class TradeLogHolder {
	
	/**
	 * 成交时间
	 */
	TextView tradeTime;
	/**
	 * 转入转出
	 */
	TextView transferInOut;
	/**
	 * 交易金额
	 */
	TextView transferMoney;
	/**
	 * 备注
	 */
	TextView transferRemark;
}

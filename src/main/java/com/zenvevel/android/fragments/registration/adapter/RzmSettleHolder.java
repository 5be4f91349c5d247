package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

/**
 * Holder
 *
 */
final class RzmSettleHolder {
	
	/**
	 * 月份
	 */
	TextView settleTime;
	/**
	 * 分配期号
	 */
	TextView settleNo;
	/**
	 * 总收益
	 */
	TextView settleMoney;

}

/*
 * Groups the views of one detail record row: labels paired with values for amount, price and
 * money, plus a divider and a container layout.
 */
package com.zenvevel.android.fragments.registration.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder
 *
 */
final class DetailHolder {
	
	/**
	 * 月份
	 */
	TextView timeView;
	/**
	 * 名称
	 */
	TextView nameView;
	/**
	 * 成交数量
	 */
	TextView amountLabel;
	/**
	 * 总收益
	 */
	TextView amountView;
	/**
	 * 成交均价
	 */
	TextView priceLabel;
	/**
	 * 交易类型或总费用
	 */
	TextView priceView;
	/**
	 * 总金额
	 */
	TextView moneyLabel;
	/**
	 * 总金额数值
	 */
	TextView moneyView;
	View divider;
	/**
	 * 楼层
	 */
	LinearLayout container;

}

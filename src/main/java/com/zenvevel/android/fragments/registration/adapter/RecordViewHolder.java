package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

/**
 * Holder
 *
 */
final class RecordViewHolder {
	
	/**
	 * 分配期号日期/日期
	 */
	TextView dealTime;
	/**
	 * 购买数量/预期收益
	 */
	TextView purchase;
	/**
	 * 成交数量label/合作金额
	 */
	TextView dealAmountLabel;
	/**
	 * 成交数量数值/合作金额数值
	 */
	TextView dealAmount;
	/**
	 * 成交均价/总金额label
	 */
	TextView dealPriceLabel;
	/**
	 * 成交均价/总金额
	 */
	TextView dealPrice;
}

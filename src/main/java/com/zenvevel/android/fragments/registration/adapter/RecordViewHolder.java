package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

/**
 * Holder
 * 记录的通用viewholder
 *
 */
final class RecordViewHolder {
	
	/**
	 * 分配期号日期/日期
	 * 成交时间
	 */
	TextView dealTime;
	/**
	 * 购买数量/预期收益
	 * 认购方（购买方）
	 */
	TextView purchase;
	/**
	 * 成交数量label/合作金额
	 * 成交份额 标签
	 */
	TextView dealAmountLabel;
	/**
	 * 成交数量数值/合作金额数值
	 * 成交份额
	 */
	TextView dealAmount;
	/**
	 * 成交均价/总金额label
	 * 成交均价 标签
	 */
	TextView dealPriceLabel;
	/**
	 * 成交均价/总金额
	 * 成交均价
	 */
	TextView dealPrice;
}

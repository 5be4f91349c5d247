package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

/**
 * 记录的通用viewholder
 *
 */
final class RecordViewHolder {

	/** 成交时间 */
	TextView dealTime;
	/** 认购方（购买方） */
	TextView purchase;
	/** 成交份额 标签*/
	TextView dealAmountLabel;
	/** 成交份额 */
	TextView dealAmount;
	/** 成交均价 标签*/
	TextView dealPriceLabel;
	/** 成交均价 */
	TextView dealPrice;

}

package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

/**
 * 权益协议列表的viewholder
 *
 */
final class RightsViewHolder {
	/** 成交时间 */
	TextView dealTime;
	/** 认购方（购买方） */
	TextView purchase;
	/** 成交数量 标签*/
	TextView dealAmountLabel;
	/** 成交数量 */
	TextView dealAmount;
	/** 成交均价 标签*/
	TextView dealPriceLabel;
	/** 成交均价 */
	TextView dealPrice;
	/** 成交总额 标签*/
	TextView dealMoneyLabel;
	/** 成交总额 */
	TextView dealMoney;

}

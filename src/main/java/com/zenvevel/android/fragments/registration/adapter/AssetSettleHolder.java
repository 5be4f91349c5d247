package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

/**
 * Holder
 *
 */
final class AssetSettleHolder {
	
	/**
	 * 分配期号日期/日期
	 */
	TextView dealTime;
	/**
	 * 购买数量/预期收益
	 */
	TextView purchase;
	/**
	 * 成交数量label
	 */
	TextView dealAmountLabel;
	/**
	 * 成交数量数值
	 */
	TextView dealAmount;
	/**
	 * 成交均价label
	 */
	TextView dealPriceLabel;
	/**
	 * 成交均价
	 */
	TextView dealPrice;
	/**
	 * 总收益label
	 */
	TextView dealMoneyLabel;
	/**
	 * 总收益
	 */
	TextView dealMoney;

}

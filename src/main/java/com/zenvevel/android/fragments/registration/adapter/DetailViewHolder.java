package com.zenvevel.android.fragments.registration.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 股权（资产包、资产）详情的viewholder
 *
 */
final class DetailViewHolder {
	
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
	/** 成交总额 标签*/
	TextView dealMoneyLabel;
	/** 成交总额 */
	TextView dealMoney;
	/** 股权转让及联合增资协议 */ 
	LinearLayout rightsTermsLayout;
	/** 股权转让及联合增资协议 上部间隙 */
	View divider;
	
}

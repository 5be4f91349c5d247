package com.zenvevel.android.fragments.registration.adapter;

import android.widget.TextView;

/**
 * 股权分配、托管股权分配的viewholder
 *
 */
final class SettleViewHolder {
	
	/** 分配时间 */
	TextView settleTime;
	/** 分配类型 */
	TextView settleType;
	/** 持有数量 标签 */
	TextView holdAmountLabel;
	/** 持有数量 */
	TextView equityShare;
	/** 均价 标签 */
	TextView averageLabel;
	/** 均价 */
	TextView average;
	/** 总额 标签 */
	TextView totalLabel;
	/** 总额 */
	TextView total;
	
}

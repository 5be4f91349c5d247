package com.zenvevel.android.adapter;

import android.widget.TextView;

/**
 * 类名：TradeRecordViewHolder.java
* 描述：交易记录视图控制类
 */
public final class TradeRecordViewHolder {
	
	/** 交易金额 */
	TextView moneyView;
	
	/** 交易描述 */
	TextView remarkView;
	
	/** 交易日期 */
	TextView dateView;
}

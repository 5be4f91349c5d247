/*
 * Holds one account transaction (amount, note, time and an int type code) and turns the code into
 * display text taken from an Android string array.
 */
package com.zenvevel.android.data.financingpackage;

import android.content.Context;

import com.zenvevel.android.R;
import com.zenvevel.android.data.BaseData;

/**
 * 交易信息JavaBean
 */
public class TradeInfo extends BaseData {

	private static final long serialVersionUID = -6583126046293848316L;
	
	/** 交易类型: 转出 */
	public static final int TRADE_TYPE_OUTCOME = 0;
	
	/** 交易类型: 转入 */
	public static final int TRADE_TYPE_INCOME = 1;

	/** 交易金额 */
	private double tradeMoney;
	
	/** 交易说明 */
	private String tradeNote;
	
	/** 交易时间 */
	private String tradeTime;
	
	/** 交易类型 */
	private int tradeType;

	public TradeInfo() {
	}

	public double getTradeMoney() {
		return tradeMoney;
	}

	public String getTradeNote() {
		return tradeNote;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public int getTradeType() {
		return tradeType;
	}

	/**
	 * 返回交易类型String用于显示
	 */
	public String getTradeTypeStr(Context context) {
		// The type code is used as an index into R.array.trade_type. With a two-entry array,
		// TRADE_TYPE_OUTCOME (0) picks the first string and TRADE_TYPE_INCOME (1) the second,
		// while -1 or 2 fall back to R.string.financing_error_state instead of throwing. The array
		// is read from resources on every call.
		String[] typeStrs = context.getResources().getStringArray(R.array.trade_type);
		return tradeType >= 0 && tradeType < typeStrs.length ? typeStrs[tradeType] : context
				.getString(R.string.financing_error_state);
	}

	public void setTradeMoney(double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public void setTradeNote(String tradeNote) {
		this.tradeNote = tradeNote;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	

}

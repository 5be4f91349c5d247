/*
 * Wraps a transaction-list response: income and outcome totals, an account number, a total record
 * count and the list of TradeInfo entries.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取交易列表结果JavaBean
 */
public class TradeResult extends Result {

	private static final long serialVersionUID = -811291723417941264L;

	/** 收入金额 */
	private double income;
	
	/** jgt方的账户号码 */
	private String jgtAccount;
	
	/** 支出金额 */
	private double outcome;
	
	/** 交易总记录数 */
	private int tradeCount;
	
	/** 交易信息列表 */
	private List<TradeInfo> tradeInfoList;

	/**
	 * The list starts empty, so getTradeInfoList is non-null on a fresh object; setTradeInfoList
	 * stores whatever reference it is given, null included.
	 */
	public TradeResult() {
		tradeInfoList =  new ArrayList<TradeInfo>();
	}

	public double getIncome() {
		return income;
	}

	public String getJgtAccount() {
		return jgtAccount;
	}

	public double getOutcome() {
		return outcome;
	}

	/**
	 * Returned as stored. It is not derived from the list, so it can differ from
	 * getTradeInfoList().size().
	 */
	public int getTradeCount() {
		return tradeCount;
	}

	public List<TradeInfo> getTradeInfoList() {
		return tradeInfoList;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public void setJgtAccount(String jgtAccount) {
		this.jgtAccount = jgtAccount;
	}

	public void setOutcome(double outcome) {
		this.outcome = outcome;
	}

	public void setTradeCount(int tradeCount) {
		this.tradeCount = tradeCount;
	}

	public void setTradeInfoList(List<TradeInfo> tradeInfoList) {
		this.tradeInfoList = tradeInfoList;
	}


}

/*
 * Settlement-list response for a fund package: the payable rate as text, the number of settlement
 * days and the list of settlement beans.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.List;

/**
 * 基金套餐返回结算列表
 */
public class AsgSettlesResult extends Result {

	private static final long serialVersionUID = 8478991828351316719L;
	
	
	/**
	 * These fields are package-private and have no initializer. The rate is kept as text rather
	 * than a number, and the bean list stays null until its setter runs.
	 */
	String payRate;              //string                       //待支付利率
	/**
	 * An int field, so it reads 0 until set.
	 */
	int settlementDays;           //int                          //结算日数
	
	List<MTradeEquitySegementSettlementBean> mTradeEquitySegementSettlementBeans;


	public String getPayRate() {
		return payRate;
	}

	public int getSettlementDays() {
		return settlementDays;
	}

	public List<MTradeEquitySegementSettlementBean> getmTradeEquitySegementSettlementBeans() {
		return mTradeEquitySegementSettlementBeans;
	}

	public void setPayRate(String payRate) {
		this.payRate = payRate;
	}

	public void setSettlementDays(int settlementDays) {
		this.settlementDays = settlementDays;
	}

	public void setmTradeEquitySegementSettlementBeans(
			List<MTradeEquitySegementSettlementBean> mTradeEquitySegementSettlementBeans) {
		this.mTradeEquitySegementSettlementBeans = mTradeEquitySegementSettlementBeans;
	}
	
	
	
	
}

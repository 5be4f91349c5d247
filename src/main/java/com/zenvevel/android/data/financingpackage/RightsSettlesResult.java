/*
 * Response holder for equity settlement data: a dividend rate string, a count of settlement days
 * and a list of segment settlement beans. The fields are package-private, so other classes in this
 * package can read or set them without the accessors. The list stays null until it is set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.List;

public class RightsSettlesResult extends Result{
	private static final long serialVersionUID = 1536822392516853073L;
	
	public String getPayRate() {
		return payRate;
	}
	public void setPayRate(String payRate) {
		this.payRate = payRate;
	}
	
	String payRate;//分红收益率
	public int getSettlementDays() {
		return settlementDays;
	}
	public void setSettlementDays(int settlementDays) {
		this.settlementDays = settlementDays;
	}
	int settlementDays;
	public List<MTradeEquitySegementSettlementBean> getmTradeEquitySegementSettlementBeans() {
		return mTradeEquitySegementSettlementBeans;
	}
	public void setmTradeEquitySegementSettlementBeans(
			List<MTradeEquitySegementSettlementBean> mTradeEquitySegementSettlementBeans) {
		this.mTradeEquitySegementSettlementBeans = mTradeEquitySegementSettlementBeans;
	}
	List<MTradeEquitySegementSettlementBean> mTradeEquitySegementSettlementBeans;

}

/*
 * Records one settlement of an equity: the holding value and share count at settlement time, the
 * average price, batch number, time, total and type. String getters return "" for null, and
 * equityShare defaults to 0.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.BaseData;

public class TREquitySettle extends BaseData {

	private static final long serialVersionUID = 3981914069171263779L;
	private String equityAmount; // 兑付时持有市值
	/**
	 * The only int field; the rest are strings, so amounts and averages need parsing before any
	 * arithmetic.
	 */
	private int 	equityShare; // 兑付时持有份额
	/**
	 * Stored as given. The class does not compute it from settleTotal and equityShare, so the
	 * three are only as consistent as their source.
	 */
	private String 	settleAverage;// 兑付均价 
	private String 	settleNo; 	// 结算批次号
	private String 	settleTime; // 兑付时间
	private String 	settleTotal; // 兑付金额
	private String 	settleType; // 兑付类型
	
	public String getEquityAmount() {
		return equityAmount == null ? "" : equityAmount;
	}
	
	public int getEquityShare() {
		return equityShare;
	}
	
	public String getSettleAverage() {
		return settleAverage == null ? "" : settleAverage;
	}
	
	public String getSettleNo() {
		return settleNo == null ? "" : settleNo;
	}
	
	public String getSettleTime() {
		return settleTime == null ? "" : settleTime;
	}
	
	public String getSettleTotal() {
		return settleTotal == null ? "" : settleTotal;
	}
	
	public String getSettleType() {
		return settleType == null ? "" : settleType;
	}
	
	/**
	 * Setters store the value unchanged; null becomes "" only when read back.
	 */
	public void setEquityAmount(String equityAmount) {
		this.equityAmount = equityAmount;
	}
	
	public void setEquityShare(int equityShare) {
		this.equityShare = equityShare;
	}
	
	public void setSettleAverage(String settleAverage) {
		this.settleAverage = settleAverage;
	}
	
	public void setSettleNo(String settleNo) {
		this.settleNo = settleNo;
	}
	
	public void setSettleTime(String settleTime) {
		this.settleTime = settleTime;
	}
	
	public void setSettleTotal(String settleTotal) {
		this.settleTotal = settleTotal;
	}
	
	public void setSettleType(String settleType) {
		this.settleType = settleType;
	}
}

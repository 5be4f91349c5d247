/*
 * Describes one entrust and its completion for list display: who placed it, the trade type as both
 * a code and text, the unit count, and the entrust and completion dates, totals and prices. Values
 * are stored and returned exactly as set, and nothing is derived from other fields.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 委托信息JavaBean
 */
public class TrustInfo extends BaseData {

	private static final long serialVersionUID = 4235894323335512360L;

	/** 完成日期 */
	private String completeDate;
	
	/** 完成总额 */
	private double completeMoney;
	
	/** 完成总价（成交价格的平均值） */
	private double completePrice;
	
	/** 用户名字 */
	private String name;
	
	/** 交易类型 */
	private String purchaseType;
	
	/** 交易类型字符串 */
	private String purchaseTypeStr;
	
	/** 委托分数 */
	private long totalUnit;
	
	/** 委托日期 */
	private String trustDate;
	
	/** 委托总额 */
	private double trustMoney;
	
	/** 委托总价 */
	private double trustPrice;
	
	/** 委托单价 */
	private double unitPrice;

	public TrustInfo() {
	}

	public String getCompleteDate() {
		return completeDate;
	}

	public double getCompleteMoney() {
		return completeMoney;
	}

	/**
	 * Stored as given. The average named in the field note is not computed here from completeMoney
	 * or any other field.
	 */
	public double getCompletePrice() {
		return completePrice;
	}

	public String getName() {
		return name;
	}

	/**
	 * purchaseType and purchaseTypeStr are set separately and changing one does not update the
	 * other, so the caller must keep the code and its display text consistent.
	 */
	public String getPurchaseType() {
		return purchaseType;
	}

	public String getPurchaseTypeStr() {
		return purchaseTypeStr;
	}

	/**
	 * A long, so it reads 0 until set, as do the double totals and prices.
	 */
	public long getTotalUnit() {
		return totalUnit;
	}

	public String getTrustDate() {
		return trustDate;
	}

	public double getTrustMoney() {
		return trustMoney;
	}

	public double getTrustPrice() {
		return trustPrice;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}

	public void setCompleteMoney(double completeMoney) {
		this.completeMoney = completeMoney;
	}

	public void setCompletePrice(double completePrice) {
		this.completePrice = completePrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public void setPurchaseTypeStr(String purchaseTypeStr) {
		this.purchaseTypeStr = purchaseTypeStr;
	}

	public void setTotalUnit(long totalUnit) {
		this.totalUnit = totalUnit;
	}

	public void setTrustDate(String trustDate) {
		this.trustDate = trustDate;
	}

	public void setTrustMoney(double trustMoney) {
		this.trustMoney = trustMoney;
	}

	public void setTrustPrice(double trustPrice) {
		this.trustPrice = trustPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	
}

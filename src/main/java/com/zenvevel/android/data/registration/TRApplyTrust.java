/*
 * Holds one trust record as fifteen text fields: the equity, the requested trust terms and state,
 * the final deal's figures and date, and the package and counterparty ids. Every getter maps a
 * null field to the empty string, so display code can show values without null checks. Setters
 * store values unchanged, null included. Counts, prices, money and dates all stay as strings, so
 * any arithmetic or date handling needs parsing by the caller.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.BaseData;

public class TRApplyTrust extends BaseData {

	private static final long serialVersionUID = 5769231689081987103L;
	private String equityName;	// 权证名称
	private String equityNo ; 	// 权证编号
	/**
	 * Counts, prices and amounts are strings here. An unset value reads back as "" rather than 0,
	 * and a numeric parse such as Double.parseDouble rejects "" with an exception.
	 */
	private String finalCount ; // 成交数量
	private String finalDateSss ; // 成交日期
	private String finalMoney;	// 成交金额
	private String finalPrice ; // 成交均价
	private String packageId ; 	// 理财产品id
	private String state ; 		// 委托状态
	private String trustBlossomId ; // 交易对手方
	private String trustCount ; // 委托数量
	private String trustDateSss ; // 委托时间
	private String trustId ;    // 委托单号
	private String trustMoney ; // 委托金额
	private String trustPrice; 	// 委托价格
	private String trustType ; 	// 委托类型
	
	/**
	 * Every getter in this class follows this pattern. A null field and a stored "" both read back
	 * as "", so the getters cannot tell an unset field from an empty one.
	 */
	public String getEquityName() {
		return equityName == null ? "" : equityName;
	}
	public String getEquityNo() {
		return equityNo == null ? "" : equityNo;
	}
	public String getFinalCount() {
		return finalCount == null ? "" : finalCount;
	}
	public String getFinalDateSss() {
		return finalDateSss == null ? "" : finalDateSss;
	}
	public String getFinalMoney() {
		return finalMoney == null ? "" : finalMoney;
	}
	public String getFinalPrice() {
		return finalPrice == null ? "" : finalPrice;
	}
	public String getPackageId() {
		return packageId == null ? "" : packageId;
	}
	public String getState() {
		// Returns the state as raw text; this class does not map it to any fixed set of values.
		return state == null ? "" : state;
	}
	public String getTrustBlossomId() {
		return trustBlossomId == null ? "" : trustBlossomId;
	}
	public String getTrustCount() {
		return trustCount == null ? "" : trustCount;
	}
	public String getTrustDateSss() {
		return trustDateSss == null ? "" : trustDateSss;
	}
	public String getTrustId() {
		return trustId == null ? "" : trustId;
	}
	public String getTrustMoney() {
		return trustMoney == null ? "" : trustMoney;
	}
	public String getTrustPrice() {
		return trustPrice == null ? "" : trustPrice;
	}
	public String getTrustType() {
		return trustType == null ? "" : trustType;
	}
	/**
	 * Setters do no trimming, checking or null conversion; the null-to-empty mapping happens only
	 * on read.
	 */
	public void setEquityName(String equityName) {
		this.equityName = equityName;
	}
	public void setEquityNo(String equityNo) {
		this.equityNo = equityNo;
	}
	public void setFinalCount(String finalCount) {
		this.finalCount = finalCount;
	}
	public void setFinalDateSss(String finalDateSss) {
		this.finalDateSss = finalDateSss;
	}
	public void setFinalMoney(String finalMoney) {
		this.finalMoney = finalMoney;
	}
	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTrustBlossomId(String trustBlossomId) {
		this.trustBlossomId = trustBlossomId;
	}
	public void setTrustCount(String trustCount) {
		this.trustCount = trustCount;
	}
	public void setTrustDateSss(String trustDateSss) {
		this.trustDateSss = trustDateSss;
	}
	public void setTrustId(String trustId) {
		this.trustId = trustId;
	}
	public void setTrustMoney(String trustMoney) {
		this.trustMoney = trustMoney;
	}
	public void setTrustPrice(String trustPrice) {
		this.trustPrice = trustPrice;
	}
	public void setTrustType(String trustType) {
		this.trustType = trustType;
	}
	
	
}

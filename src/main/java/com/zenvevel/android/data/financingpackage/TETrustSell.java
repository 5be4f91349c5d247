/*
 * Carries the details of one new equity sell entrust: the equity identity, the entrust quantity,
 * price and time, the priority window and the buyer-side fields. Every field is set and read
 * directly, with no checks and no derived values. Identifiers, quantities and times are strings,
 * and maxBuyCount alone is an int. Only getEquityTypeName substitutes an empty string for null.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 新股权委托銷售信息JavaBean
 */
public class TETrustSell extends BaseData {

	private static final long serialVersionUID = -7398091847583032587L;

	/** 股权Id */
	private String equityId;

	/** 股权名称 */
	private String equityName;

	/** 股权编号 */
	private String equityNo;

	/** 股权类型 */
	private String equityType;
	
	/** 股权类型名称 */
	private String equityTypeName;

	/** 委托数量 */
	private String trustCount;

	/** 委托时间 */
	private String trustTime;

	/** 委托Id */
	private String trustId;

	/** 委托方Id */
	private String trustBlossomId;

	/** 委托价格 */
	private String trustPrice;
	
	/** 优先权开始时间 */
	private String priorityStartTime;

	/** 优先权截止时间 */
	private String priorityEndTime;
	
	/** 出售方会员名称 */
	private String sellMemberName;
	
	/** 接收方Id */
	private String selleeBlossomId;
	
	/** 成员最大可购买股权份数 */
	private int maxBuyCount;
	
	/** 出售方券Id */
	private String seleeId;
	
	/** 交易类型 */
	private String tradeType;

	public String getEquityId() {
		return equityId;
	}

	public String getEquityName() {
		return equityName;
	}

	public String getEquityNo() {
		return equityNo;
	}

	public String getEquityType() {
		return equityType;
	}

	/**
	 * Returns "" instead of null so the type name can be shown directly; getEquityType, by
	 * contrast, returns null when unset.
	 */
	public String getEquityTypeName() {
		return equityTypeName == null ? "" : equityTypeName;
	}

	/**
	 * As a primitive this reads 0 until setMaxBuyCount is called, so an explicit limit of 0 cannot
	 * be told apart from a limit that was never set.
	 */
	public int getMaxBuyCount() {
		return maxBuyCount;
	}

	public String getPriorityEndTime() {
		return priorityEndTime;
	}

	public String getPriorityStartTime() {
		return priorityStartTime;
	}

	/**
	 * seleeId and selleeBlossomId are separate fields with their own accessors, and nothing here
	 * links or checks one against the other.
	 */
	public String getSeleeId() {
		return seleeId;
	}
	
	/**
	 * Unlike the matching getter in TETrust, this passes null through unchanged.
	 */
	public String getSellMemberName() {
		return sellMemberName;
	}

	public String getSelleeBlossomId() {
		return selleeBlossomId;
	}
	
	public String getTradeType() {
		return tradeType;
	}
	
	public String getTrustBlossomId() {
		return trustBlossomId;
	}

	public String getTrustCount() {
		return trustCount;
	}

	public String getTrustId() {
		return trustId;
	}

	
	public String getTrustPrice() {
		return trustPrice;
	}

	public String getTrustTime() {
		return trustTime;
	}

	public void setEquityId(String equityId) {
		this.equityId = equityId;
	}

	public void setEquityName(String equityName) {
		this.equityName = equityName;
	}

	public void setEquityNo(String equityNo) {
		this.equityNo = equityNo;
	}

	public void setEquityType(String equityType) {
		this.equityType = equityType;
	}

	public void setEquityTypeName(String equityTypeName) {
		this.equityTypeName = equityTypeName;
	}
	
	/**
	 * No range is enforced, so zero or negative values are stored as given.
	 */
	public void setMaxBuyCount(int maxBuyCount) {
		this.maxBuyCount = maxBuyCount;
	}
	
	public void setPriorityEndTime(String priorityEndTime) {
		this.priorityEndTime = priorityEndTime;
	}
	
	public void setPriorityStartTime(String priorityStartTime) {
		this.priorityStartTime = priorityStartTime;
	}
	public void setSeleeId(String seleeId) {
		this.seleeId = seleeId;
	}
	
	public void setSellMemberName(String sellMemberName) {
		this.sellMemberName = sellMemberName;
	}
	
	public void setSelleeBlossomId(String selleeBlossomId) {
		this.selleeBlossomId = selleeBlossomId;
	}
	
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	
	public void setTrustBlossomId(String trustBlossomId) {
		this.trustBlossomId = trustBlossomId;
	}

	public void setTrustCount(String trustCount) {
		this.trustCount = trustCount;
	}

	public void setTrustId(String trustId) {
		this.trustId = trustId;
	}

	
	public void setTrustPrice(String trustPrice) {
		this.trustPrice = trustPrice;
	}

	public void setTrustTime(String trustTime) {
		this.trustTime = trustTime;
	}

}

/*
 * Holds one equity a member owns: ids, number, name, type and type name, sub type, held count,
 * latest and maximum prices, maximum sellable count and a product id. Most values are kept as the
 * strings they were set with.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * 我的权益
 */
public class MyEquity extends BaseData {

	private static final long serialVersionUID = 1937141737271651712L;
	
	private String equityId;
	private String equityNo;
	private String holdCount;
	/**
	 * The only numeric field, 0 until set. latestPrice, holdCount and maxSellCount are strings and
	 * must be parsed before any comparison with it.
	 */
	private double maxPrice;
	private String equityType;
	private String equityTypeName;
	private String equityName;
	private String holdBlossomId;
	private String latestPrice;
	private String maxSellCount;
	private String subType;
	/**
	 * Read and written only through getProductId and setProductId, whose names differ from this
	 * field's name.
	 */
	private String produceId;
	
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
	public String getEquityTypeName() {
		// Maps a null type name to an empty string, so callers can show or compare it without a
		// null check. The other string getters here return null as stored.
		return equityTypeName == null ? "" : equityTypeName;
	}
	public String getHoldBlossomId() {
		return holdBlossomId;
	}
	public String getHoldCount() {
		return holdCount;
	}
	public String getLatestPrice() {
		return latestPrice;
	}
	public double getMaxPrice() {
		return maxPrice;
	}
	public String getMaxSellCount() {
		return maxSellCount;
	}
	public String getProductId() {
		return produceId;
	}
	public String getSubType() {
		// Follows the same null-to-empty rule as getEquityTypeName. A sub type set to null reads
		// back as an empty string, so callers cannot tell unset from empty.
		return subType == null ? "" : subType;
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
	public void setHoldBlossomId(String holdBlossomId) {
		this.holdBlossomId = holdBlossomId;
	}
	public void setHoldCount(String holdCount) {
		this.holdCount = holdCount;
	}
	public void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}
	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}
	public void setMaxSellCount(String maxSellCount) {
		this.maxSellCount = maxSellCount;
	}
	public void setProductId(String produceId) {
		this.produceId = produceId;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
}

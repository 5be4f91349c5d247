/*
 * Records one completed equity trade: deal number, time, type, price, count, total and trade
 * direction, the equity traded, and the buying and selling member names. Every value is held as a
 * string exactly as set, numeric ones included, so any arithmetic needs the caller to parse them
 * first. Each accessor reads or writes one field. Only getEquityTypeName substitutes a value,
 * turning null into "".
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class TEDealDetail extends BaseData {

	private static final long serialVersionUID = -6132530112308973679L;

	public String getBuyMemberName() {
		return buyMemberName;
	}

	public String getDealCount() {
		return dealCount;
	}

	public String getDealNo() {
		return dealNo;
	}

	public String getDealPrice() {
		return dealPrice;
	}

	public String getDealTime() {
		return dealTime;
	}

	public String getDealType() {
		return dealType;
	}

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
		// Null becomes "" so display code can use the type name directly. Every other getter here
		// still returns null when its field is unset.
		return equityTypeName==null?"":equityTypeName;
	}

	public String getSellMemberName() {
		return sellMemberName;
	}

	public String getTotalMount() {
		return totalMount;
	}

	public String getTradeDirection() {
		return tradeDirection;
	}

	public void setBuyMemberName(String buyMemberName) {
		this.buyMemberName = buyMemberName;
	}

	public void setDealCount(String dealCount) {
		this.dealCount = dealCount;
	}

	public void setDealNo(String dealNo) {
		this.dealNo = dealNo;
	}

	public void setDealPrice(String dealPrice) {
		this.dealPrice = dealPrice;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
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

	public void setSellMemberName(String sellMemberName) {
		this.sellMemberName = sellMemberName;
	}

	public void setTotalMount(String totalMount) {
		this.totalMount = totalMount;
	}

	public void setTradeDirection(String tradeDirection) {
		this.tradeDirection = tradeDirection;
	}

	private String buyMemberName;
	private String dealCount;
	private String dealNo;
	private String dealPrice;
	private String dealTime;
	private String dealType;
	private String equityId;
	private String equityName;
	private String equityNo;
	private String equityType;
	private String equityTypeName;
	private String sellMemberName;
	/**
	 * The getTotalMount and setTotalMount accessors share this field's name. Renaming it means
	 * changing all three, and Java serialization matches fields by name.
	 */
	private String totalMount;
	private String tradeDirection;
}

/*
 * Summarizes one tradable equity product: identifiers, type, latest trade price, a maximum price
 * and buy count, a state code, and buy and sell trust totals with separate free counts. Values are
 * stored and returned as set. Nothing here ties the free totals to the overall totals or checks
 * the state against known codes. Only getEquityTypeName substitutes a value, turning null into "".
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class TEProduct extends BaseData {

	private static final long serialVersionUID = -7090307636347727954L;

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
		// Uses the same null-to-empty rule as TEDealDetail.getEquityTypeName.
		return equityTypeName==null?"":equityTypeName;
	}

	public int getFreeTotalDealCount() {
		return freeTotalDealCount;
	}

	public int getFreeTotalTrustBuy() {
		return freeTotalTrustBuy;
	}

	public int getFreeTotalTrustSell() {
		return freeTotalTrustSell;
	}

	/**
	 * 最近交易价格（最后成交价）
	 */
	public String getLatestPrice() {
		// Returned as a string while maxPrice is a double, so comparing the two requires parsing
		// this value first.
		return latestPrice;
	}

	public int getMaxBuyCount() {
		return maxBuyCount;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * A raw int code; this class defines no constants or mapping for it.
	 */
	public int getState() {
		return state;
	}

	public int getTotalTrustBuy() {
		return totalTrustBuy;
	}

	public int getTotalTrustSell() {
		return totalTrustSell;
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

	public void setFreeTotalDealCount(int freeTotalDealCount) {
		this.freeTotalDealCount = freeTotalDealCount;
	}

	public void setFreeTotalTrustBuy(int freeTotalTrustBuy) {
		this.freeTotalTrustBuy = freeTotalTrustBuy;
	}

	public void setFreeTotalTrustSell(int freeTotalTrustSell) {
		this.freeTotalTrustSell = freeTotalTrustSell;
	}

	public void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}

	public void setMaxBuyCount(int maxBuyCount) {
		this.maxBuyCount = maxBuyCount;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTotalTrustBuy(int totalTrustBuy) {
		this.totalTrustBuy = totalTrustBuy;
	}

	public void setTotalTrustSell(int totalTrustSell) {
		this.totalTrustSell = totalTrustSell;
	}

	/**
	 * The fields follow the accessors and hold Java defaults (null or 0) until their setters run.
	 */
	private String equityId;
	private String equityName;
	private String equityNo;
	private String equityType;
	private String equityTypeName;
	private int freeTotalDealCount;
	private int freeTotalTrustBuy;
	private int freeTotalTrustSell;
	private String latestPrice;
	private int maxBuyCount;
	private double maxPrice;
	private String productId;
	private int state;
	private int totalTrustBuy;
	private int totalTrustSell;
}

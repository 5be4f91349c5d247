/*
 * Describes one return line of a purchase: the subscription type as a code and as a display mark,
 * unit price, total, coupon income or dividend, extra income, and actual and expected profit
 * figures. Every value is set from outside. No field is computed from another, so the total is not
 * checked against the unit price or the income fields.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

/**
 * @brief 回报详情
 */
public class AmountItem extends BaseData {

	private static final long serialVersionUID = 6584160651379906297L;

	private String purchaseTypeStr; // 认购类型mark
	/**
	 * Numeric code paired with purchaseTypeStr; the two are set independently, and nothing here
	 * keeps them in step.
	 */
	private int purchaseType; // 认购类型
	/**
	 * Money values are held as double, so sums can carry binary rounding, for example 0.1 + 0.2
	 * giving 0.30000000000000004.
	 */
	private double unitPrice; // 单价
	private double total; // 总额

	private double income; // 票面收益额/分红 
	private double extraIncome; // 额外收益额/差额分成

	private double actualProfit; // 实际收益
	private double actualTotalProfit; // 实际收益总额
	private double expectTotalProfit; // 期待收益总额

	public double getActualProfit() {
		return actualProfit;
	}

	public double getActualTotalProfit() {
		return actualTotalProfit;
	}

	public double getExpectTotalProfit() {
		return expectTotalProfit;
	}

	public double getExtraIncome() {
		return extraIncome;
	}

	public double getIncome() {
		return income;
	}

	public int getPurchaseType() {
		return purchaseType;
	}

	public String getPurchaseTypeStr() {
		return purchaseTypeStr;
	}

	public double getTotal() {
		return total;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setActualProfit(double actualProfit) {
		this.actualProfit = actualProfit;
	}

	public void setActualTotalProfit(double actualTotalProfit) {
		this.actualTotalProfit = actualTotalProfit;
	}

	public void setExpectTotalProfit(double expectTotalProfit) {
		this.expectTotalProfit = expectTotalProfit;
	}

	public void setExtraIncome(double extraIncome) {
		this.extraIncome = extraIncome;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}

	public void setPurchaseTypeStr(String purchaseTypeStr) {
		this.purchaseTypeStr = purchaseTypeStr;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

}

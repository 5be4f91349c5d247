/*
 * Describes one financing project for display: identity, classification, terms, risk text and
 * amounts, all filled through setters. Three getters shape values for display instead of returning
 * the raw field. The two rate-string getters turn a positive rate into text through
 * TextFormatUtil.formatAmount and give an empty string otherwise. getRateUnit falls back to a
 * default unit when none was set. Every other accessor reads or writes one field with no checks.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.util.text.TextFormatUtil;

public class ProjectInfo extends BaseData{
	private static final long serialVersionUID = 6348974981317892805L;

	private String businessType;//业务类型

	private String businessCode;//业务代码

	private String projectName;//项目名称

	private String projectManager;//项目经理

	private String area;//所在区域

	private String trade;//所属行业

	private String usage;//用途

	private String financeType;//融资方式

	private String projectRateUnknownStr;//项目预期收益率显示方式

	private double investmentRate;//投资收益率
	/**
	 * Returns "" for zero and for negative rates, so a view shows nothing rather than 0 or a
	 * negative figure. For example, 8.5 yields formatAmount's text for 8.5, while 0 or -1 yields
	 * "". It reads through getInvestmentRate, so a subclass override of that getter changes this
	 * output too.
	 */
	public String getInvestmentRateString() {
		return getInvestmentRate()>0? TextFormatUtil.formatAmount(getInvestmentRate()) : "";
	}

	private double moneyRate;//融资收益率
	/**
	 * Applies the same rule as getInvestmentRateString to moneyRate: only a rate above zero is
	 * formatted, and zero or below yields "".
	 */
	public String getMoneyRateString() {
		return getMoneyRate()>0 ? TextFormatUtil.formatAmount(getMoneyRate()) : "";
	}

	private String rateUnit;//收益率单位
	public String getRateUnit(){
		// A rateUnit that was never set, or was set to null, gives the year unit, so callers never
		// receive null. An empty string set by a caller is returned as is.
		return rateUnit==null?"年":rateUnit;
	}

	private int period;//项目期限

	private String termCondition;//项目条件

	private String risk;//项目风险

	private String returnMode;//收益分配方式

	private String projectDescription;//项目描述

	/**
	 * purchaseTypeStr and purchaseType are separate fields with independent setters. Nothing here
	 * keeps them consistent with each other.
	 */
	private String purchaseTypeStr;

	private long totalUnit;//Long类型的份数

	private String profitAllocation;//收益分配

	private double money;//融资金额

	private String moneyComment;//融资金额备注

	/**
	 * Stored exactly as set. Unlike RightsPackage.getUnitPrice, this class derives no unit price
	 * from other amounts when the value is zero.
	 */
	private double unitPrice;

	private String purchaseType;

	public String getArea() {
		return area;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public String getBusinessType() {
		return businessType;
	}

	public String getFinanceType() {
		return financeType;
	}

	public double getInvestmentRate() {
		return investmentRate;
	}

	public double getMoney() {
		return money;
	}

	public String getMoneyComment() {
		return moneyComment;
	}

	public double getMoneyRate() {
		return moneyRate;
	}

	public int getPeriod() {
		return period;
	}

	public String getProfitAllocation() {
		return profitAllocation;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public String getProjectManager() {
		return projectManager;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProjectRateUnknownStr() {
		return projectRateUnknownStr;
	}

	public String getPurchaseType() {
		return purchaseType;
	}

	public String getPurchaseTypeStr() {
		return purchaseTypeStr;
	}

	public String getReturnMode() {
		return returnMode;
	}

	public String getRisk() {
		return risk;
	}

	public String getTermCondition() {
		return termCondition;
	}

	public long getTotalUnit() {
		return totalUnit;
	}

	public String getTrade() {
		return trade;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public String getUsage() {
		return usage;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setFinanceType(String financeType) {
		this.financeType = financeType;
	}

	public void setInvestmentRate(double investmentRate) {
		this.investmentRate = investmentRate;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setMoneyComment(String moneyComment) {
		this.moneyComment = moneyComment;
	}

	public void setMoneyRate(double moneyRate) {
		this.moneyRate = moneyRate;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setProfitAllocation(String profitAllocation) {
		this.profitAllocation = profitAllocation;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public void setProjectManager(String projectManager) {
		this.projectManager = projectManager;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectRateUnknownStr(String projectRateUnknownStr) {
		this.projectRateUnknownStr = projectRateUnknownStr;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public void setPurchaseTypeStr(String purchaseTypeStr) {
		this.purchaseTypeStr = purchaseTypeStr;
	}

	public void setRateUnit(String rateUnit) {
		this.rateUnit = rateUnit;
	}

	public void setReturnMode(String returnMode) {
		this.returnMode = returnMode;
	}

	public void setRisk(String risk) {
		this.risk = risk;
	}

	public void setTermCondition(String termCondition) {
		this.termCondition = termCondition;
	}

	public void setTotalUnit(long totalUnit) {
		this.totalUnit = totalUnit;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

}

/*
 * Carries a project's planned and actual figures, namely rate and number of repayment periods,
 * plus several dates and a rate unit. The dates are kept as unparsed strings, so no date format is
 * enforced here. Accessors are plain except getRateUnit, which substitutes a default unit for a
 * null one, matching ProjectInfo.getRateUnit.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class ProjectProfile extends BaseData {

	private static final long serialVersionUID = -6892018086296871184L;
	
	/**
	 * 实际收益率
	 */
	private double actualRate;	
	
	/**
	 * 计划收益率
	 */
	private double planRate;	
	
	/**
	 * 实际回款期数
	 */
	private int actualPeriod;
	
	/**
	 * 计划回款期数
	 */
	private int planPeriod;	
	
	/**
	 * 投资期限
	 */
	private String fullDate;	
	
	/**
	 * 收益率单位
	 */
	private String rateUnit;	
	
	/**
	 * 项目封闭日
	 */
	private String closingDate;
	
	/**
	 * 完成日期
	 */
	private String completeDate;
	
	/**
	 * 项目成立日期
	 */
	private String date;
	
	/**
	 * Actual and planned periods are independent ints, and so are the actual and planned rates.
	 * Nothing checks that actual values stay within or relate to the planned ones.
	 */
	public int getActualPeriod() {
		return actualPeriod;
	}

	public double getActualRate() {
		return actualRate;
	}

	public String getClosingDate() {
		return closingDate;
	}

	public String getCompleteDate() {
		return completeDate;
	}

	public String getDate() {
		return date;
	}

	public String getFullDate() {
		return fullDate;
	}
	
	public int getPlanPeriod() {
		return planPeriod;
	}
	
	public double getPlanRate() {
		return planRate;
	}
	
	/**
	 * A null rateUnit gives the year unit. Any non-null value, even an empty one, passes through
	 * unchanged.
	 */
	public String getRateUnit(){
		return rateUnit==null?"年":rateUnit;
	}
	
	public void setActualPeriod(int actualPeriod) {
		this.actualPeriod = actualPeriod;
	}

	public void setActualRate(double actualRate) {
		this.actualRate = actualRate;
	}

	public void setClosingDate(String closingDate) {
		this.closingDate = closingDate;
	}

	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFullDate(String fullDate) {
		this.fullDate = fullDate;
	}

	public void setPlanPeriod(int planPeriod) {
		this.planPeriod = planPeriod;
	}

	public void setPlanRate(double planRate) {
		this.planRate = planRate;
	}

	public void setRateUnit(String rateUnit) {
		this.rateUnit = rateUnit;
	}

}

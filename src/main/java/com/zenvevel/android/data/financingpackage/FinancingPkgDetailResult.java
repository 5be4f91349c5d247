/*
 * Bundles the detail of a single package: its FinancingPkg, project dates, buy, sale and
 * completion counts, open conditions, settle time and remaining money. It extends Result. Each
 * field is set and read independently through plain accessors, and nothing cross-checks them.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class FinancingPkgDetailResult extends Result {
	private static final long		serialVersionUID		= 4751455015957798534L;

	/**
	 * Held apart from financingPkg, which also has a packageId and packageState. No code here
	 * keeps the copies in step.
	 */
	private long					packageId;

	// 开始日期
	private String					projectStartDate;

	// 到期日期(本期)
	private String					projectStopDate;

	private int						buys;

	private int						sales;

	private int						completeCounts;

	private String					completeTime;

	private FinancingPkg			financingPkg;

	private int						packageState;

	/**
	 * Starts empty. currentOpenCondition is a separate reference, null until set, and is not
	 * required to be one of these list entries.
	 */
	private List<OpenCondition>		openConditions			= new ArrayList<OpenCondition>();

	private OpenCondition			currentOpenCondition;

	/**
	 * Package-private with no modifier, so classes in this package can read or assign it directly,
	 * bypassing the accessors.
	 */
	ProjectInfo						projectInfo;

	private String					settleTime;

	/**
	 * Stored as a double, while FinancingPkg exposes its remindCanInvestMoney as a String.
	 */
	private double					remindMoney;

	public int getBuys() {
		return buys;
	}

	public int getCompleteCounts() {
		return completeCounts;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	/**
	 * @return the currentOpenCondition
	 */
	public OpenCondition getCurrentOpenCondition() {
		return currentOpenCondition;
	}

	public FinancingPkg getFinancingPkg() {
		return financingPkg;
	}

	public List<OpenCondition> getOpenConditions() {
		return openConditions;
	}

	public long getPackageId() {
		return packageId;
	}

	/**
	 * Reports this result's own packageState. It is not read from financingPkg, which may hold a
	 * different value.
	 */
	public int getPackageState() {
		return packageState;
	}

	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}

	public String getProjectStartDate() {
		return projectStartDate;
	}

	public String getProjectStopDate() {
		return projectStopDate;
	}

	public double getRemindMoney() {
		return remindMoney;
	}

	public int getSales() {
		return sales;
	}

	public String getSettleTime() {
		return settleTime;
	}

	public void setBuys(int buys) {
		this.buys = buys;
	}

	public void setCompleteCounts(int completeCounts) {
		this.completeCounts = completeCounts;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	/**
	 * @param currentOpenCondition
	 *            the currentOpenCondition to set
	 */
	public void setCurrentOpenCondition(OpenCondition currentOpenCondition) {
		this.currentOpenCondition = currentOpenCondition;
	}

	public void setFinancingPkg(FinancingPkg financingPkg) {
		this.financingPkg = financingPkg;
	}

	public void setOpenConditions(List<OpenCondition> openConditions) {
		this.openConditions = openConditions;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public void setPackageState(int packageState) {
		this.packageState = packageState;
	}

	public void setProjectInfo(ProjectInfo projectInfo) {
		this.projectInfo = projectInfo;
	}

	public void setProjectStartDate(String projectStartDate) {
		this.projectStartDate = projectStartDate;
	}

	public void setProjectStopDate(String projectStopDate) {
		this.projectStopDate = projectStopDate;
	}

	public void setRemindMoney(double remindMoney) {
		this.remindMoney = remindMoney;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setSettleTime(String settleTime) {
		this.settleTime = settleTime;
	}
}

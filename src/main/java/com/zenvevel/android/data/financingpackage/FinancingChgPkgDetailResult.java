/*
 * Detail response for a package offered through transfer. It holds the record id, project info,
 * title, remaining amount, buyer count, start and stop times as text, transfer price and amount, a
 * state code, and a current open condition alongside the full list of open conditions. The
 * constructor sets only openConditions, to an empty list. Every other field keeps its Java default
 * (0, 0.0 or null) until a setter runs.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 流转套餐详情
 */
public class FinancingChgPkgDetailResult extends Result {

	private static final long serialVersionUID = -3010126396035546297L;

	private long recordId;// 项目编号
	private ProjectInfo projectInfo;
	/**
	 * Set separately from openConditions; nothing here checks that it is one of that list's
	 * entries.
	 */
	private OpenCondition currentOpenCondition;
	private String title;
	private double remindMoney;
	private int buys;
	/**
	 * Start and stop times are kept as strings, with no parsing and no check that start comes
	 * before stop.
	 */
	private String startTime;
	private String stopTime;
	private double changePrice;
	private double changeMoney;
	/**
	 * An int code whose values are not interpreted in this class.
	 */
	private int packageState;

	private List<OpenCondition> openConditions;

	public FinancingChgPkgDetailResult() {
		super();
		// Assigned in the constructor, so getOpenConditions returns an empty list until
		// setOpenConditions replaces it.
		openConditions = new ArrayList<OpenCondition>();
	}

	public int getBuys() {
		return buys;
	}

	public double getChangeMoney() {
		return changeMoney;
	}

	public double getChangePrice() {
		return changePrice;
	}

	public OpenCondition getCurrentOpenCondition() {
		return currentOpenCondition;
	}

	public List<OpenCondition> getOpenConditions() {
		return openConditions;
	}

	public int getPackageState() {
		return packageState;
	}

	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}

	public long getRecordId() {
		return recordId;
	}

	public double getRemindMoney() {
		return remindMoney;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public String getTitle() {
		return title;
	}

	public void setBuys(int buys) {
		this.buys = buys;
	}

	public void setChangeMoney(double changeMoney) {
		this.changeMoney = changeMoney;
	}

	public void setChangePrice(double changePrice) {
		this.changePrice = changePrice;
	}

	public void setCurrentOpenCondition(OpenCondition currentOpenCondition) {
		this.currentOpenCondition = currentOpenCondition;
	}

	public void setOpenConditions(List<OpenCondition> openConditions) {
		this.openConditions = openConditions;
	}

	public void setPackageState(int packageState) {
		this.packageState = packageState;
	}

	public void setProjectInfo(ProjectInfo projectInfo) {
		this.projectInfo = projectInfo;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public void setRemindMoney(double remindMoney) {
		this.remindMoney = remindMoney;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

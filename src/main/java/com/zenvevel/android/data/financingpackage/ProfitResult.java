/*
 * Holds one profit response for a package: its id, project name, a ProjectProfile, an AmountItem,
 * the newest ProjectReport, a change count and a completion flag. Each accessor reads or writes
 * its own field with no checks. It extends Result, so any shared response fields come from there.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

public class ProfitResult extends Result {

	private static final long serialVersionUID = -2181906380304548525L;
	
	/**
	 * Protected, unlike the other fields, so subclasses can read or set it directly without going
	 * through the accessors.
	 */
	protected int changeCount;
	private long packageId;
	private String projectName;
	private ProjectProfile projectProfile;
	private AmountItem amountItem;
	private ProjectReport newReport;
	
	/**
	 * 0:未完成，1：已完成
	 */
	private int completeState;
	
	/**
	 * Named values for completeState. setCompleteState does not check that a value is one of these
	 * two.
	 */
	public static final int UNCOMPLETE_STATE = 0;
	public static final int COMPLETE_STATE = 1;
	
	public AmountItem getAmountItem() {
		return amountItem;
	}

	public int getChangeCount() {
		return changeCount;
	}

	public int getCompleteState() {
		return completeState;
	}

	public ProjectReport getNewReport() {
		return newReport;
	}

	public long getPackageId() {
		return packageId;
	}

	public String getProjectName() {
		return projectName;
	}

	public ProjectProfile getProjectProfile() {
		return projectProfile;
	}

	public void setAmountItem(AmountItem amountItem) {
		this.amountItem = amountItem;
	}

	public void setChangeCount(int changeCount) {
		this.changeCount = changeCount;
	}

	public void setCompleteState(int completeState) {
		this.completeState = completeState;
	}

	public void setNewReport(ProjectReport newReport) {
		this.newReport = newReport;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectProfile(ProjectProfile projectProfile) {
		this.projectProfile = projectProfile;
	}

}

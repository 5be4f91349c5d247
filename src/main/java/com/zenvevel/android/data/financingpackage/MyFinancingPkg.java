/*
 * Describes one financing package a member holds: ids for the holding and for the package, the
 * project name, a receiving id, closing money and date, unit price, total units, purchase type and
 * package state. Every accessor stores or returns a field as is, and nothing is computed from the
 * other fields.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

public class MyFinancingPkg extends BaseData {

	private static final long serialVersionUID = 1404923458607452094L;
	
	/**
	 * 受让包状态 -- 等待中
	 */
	public static final int PACKAGE_STATE_WAIT = 0;
	/**
	 * 受让包状态 -- 受让中
	 */
	public static final int PACKAGE_STATE_BUYING = 1;
	/**
	 * 受让包状态 -- 额度已满
	 */
	public static final int PACKAGE_STATE_FULL = 3;
	
	private long mypkgId;
	private String projectName;
	private String receiveBlossomId;
	/**
	 * Stored as given and not derived from unitPrice and totalUnit. For example, 10 units at 2.5
	 * can still carry any closingMoney value.
	 */
	private double closingMoney;
	private long packageId;
	private double unitPrice;
	private String closingDate;	
	private long totalUnit;
	/**
	 * purchaseType and purchaseTypeStr are set independently, and neither setter keeps the text in
	 * step with the code.
	 */
	private int purchaseType;
	private String purchaseTypeStr;
	/**
	 * Uses the PACKAGE_STATE_ codes 0, 1 and 3; no constant is defined for 2. It defaults to 0, so
	 * a package whose state was never set reads as PACKAGE_STATE_WAIT.
	 */
	private int packageState;
	public String getClosingDate() {
		return closingDate;
	}
	public double getClosingMoney() {
		return closingMoney;
	}
	public long getMypkgId() {
		return mypkgId;
	}
	public long getPackageId() {
		return packageId;
	}
	
	/**
	 * {@link MyFinancingPkg#PACKAGE_STATE_BUYING}
	 * {@link MyFinancingPkg#PACKAGE_STATE_FULL}
	 * {@link MyFinancingPkg#PACKAGE_STATE_WAIT}
	 */
	public int getPackageState() {
		return packageState;
	}
	public String getProjectName() {
		return projectName;
	}
	public int getPurchaseType() {
		return purchaseType;
	}
	public String getPurchaseTypeStr() {
		return purchaseTypeStr;
	}
	public String getReceiveBlossomId() {
		return receiveBlossomId;
	}
	public long getTotalUnit() {
		return totalUnit;
	}
	public double getUnitPrice() {
		return unitPrice;
	}
	public void setClosingDate(String closingDate) {
		this.closingDate = closingDate;
	}
	public void setClosingMoney(double closingMoney) {
		this.closingMoney = closingMoney;
	}
	public void setMypkgId(long mypkgId) {
		this.mypkgId = mypkgId;
	}
	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}
	public void setPackageState(int packageState) {
		this.packageState = packageState;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}
	public void setPurchaseTypeStr(String purchaseTypeStr) {
		this.purchaseTypeStr = purchaseTypeStr;
	}
	public void setReceiveBlossomId(String receiveBlossomId) {
		this.receiveBlossomId = receiveBlossomId;
	}
	public void setTotalUnit(long totalUnit) {
		this.totalUnit = totalUnit;
	}
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
}

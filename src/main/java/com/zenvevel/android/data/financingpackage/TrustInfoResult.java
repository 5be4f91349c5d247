/*
 * Wraps the entrust-list response for one asset package: the number of entrusting persons, the
 * available balance, the package ID as a long and the TrustInfo entries.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取委托信息列表结果JavaBean
 */
public class TrustInfoResult extends Result {

	private static final long serialVersionUID = 5797793015945530948L;

	/** 委托人数 */
	private int buyPersons;
	
	/** 锦鲤币可用额 */
	private double enableMoney;
	
	/** 资产包ID */
	private long packageId;
	
	/** 委托信息列表 */
	private List<TrustInfo> trustInfoList;

	/**
	 * The list starts empty, so callers can iterate getTrustInfoList on a fresh result. buyPersons
	 * is stored separately and is not derived from the list size.
	 */
	public TrustInfoResult() {
		trustInfoList = new ArrayList<TrustInfo>();
	}

	public int getBuyPersons() {
		return buyPersons;
	}

	public double getEnableMoney() {
		return enableMoney;
	}

	public long getPackageId() {
		return packageId;
	}

	public List<TrustInfo> getTrustInfoList() {
		return trustInfoList;
	}

	public void setBuyPersons(int buyPersons) {
		this.buyPersons = buyPersons;
	}

	public void setEnableMoney(double enableMoney) {
		this.enableMoney = enableMoney;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public void setTrustInfoList(List<TrustInfo> trustInfoList) {
		this.trustInfoList = trustInfoList;
	}

}

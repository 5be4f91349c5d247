/*
 * Transfer-history response for one package: its id, the number of people involved and the list of
 * transfer records.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 流转结果
 */
public class ChangeInfoResult extends Result {

	private static final long serialVersionUID = 6308605262821964269L;

	private long packageId; // 投连ID
	/**
	 * Set by the caller rather than counted from changeList, so it need not equal the list size.
	 */
	private int changePersons; // 流转人数

	/**
	 * Starts empty, so getChangeList returns a non-null list unless setChangeList was passed null.
	 */
	private List<ChangeInfo> changeList = new ArrayList<ChangeInfo>(); // 流转列表

	public List<ChangeInfo> getChangeList() {
		return changeList;
	}

	public int getChangePersons() {
		return changePersons;
	}

	public long getPackageId() {
		return packageId;
	}

	public void setChangeList(List<ChangeInfo> changeList) {
		this.changeList = changeList;
	}

	public void setChangePersons(int changePersons) {
		this.changePersons = changePersons;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

}

/*
 * Holds one page of package state-change records together with a total count, on top of the Result
 * base.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财包状态变更结果信息
 * 
 */
public class FinancingPkgChgResult extends Result {
	private static final long		serialVersionUID		= 3334596799053200481L;

	/**
	 * 理财包状态变更总的数量
	 */
	private int						financingPkgChgCount;

	/**
	 * 理财包状态变更列表
	 */
	private List<FinancingPkgChg>	financingPkgChgList		= new ArrayList<FinancingPkgChg>();

	/**
	 * Set on its own and never checked against the list. The count can differ from
	 * getFinancingPkgChgList().size().
	 */
	public int getFinancingPkgChgCount() {
		return financingPkgChgCount;
	}

	public List<FinancingPkgChg> getFinancingPkgChgList() {
		return financingPkgChgList;
	}

	public void setFinancingPkgChgCount(int financingPkgChgCount) {
		this.financingPkgChgCount = financingPkgChgCount;
	}

	/**
	 * Replaces the initial empty list outright, so passing null makes the getter return null.
	 */
	public void setFinancingPkgChgList(List<FinancingPkgChg> financingPkgChgList) {
		this.financingPkgChgList = financingPkgChgList;
	}
}

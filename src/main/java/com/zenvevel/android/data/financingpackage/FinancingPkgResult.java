/*
 * Carries a list of FinancingPkg entries and a total count returned with a Result.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财包结果
 * 
 */
public class FinancingPkgResult extends Result {

	private static final long		serialVersionUID	= 7636971481949977260L;

	/**
	 * 理财包总的数量
	 */
	private int						financingPkgCount;

	/**
	 * 理财包列表
	 */
	private List<FinancingPkg>	financingPkgList	= new ArrayList<FinancingPkg>();

	/**
	 * Stored independently of the list, so it is not derived from getFinancingPkgList().size() and
	 * can differ from it.
	 */
	public int getFinancingPkgCount() {
		return financingPkgCount;
	}

	public List<FinancingPkg> getFinancingPkgList() {
		return financingPkgList;
	}

	public void setFinancingPkgCount(int financingPkgCount) {
		this.financingPkgCount = financingPkgCount;
	}

	/**
	 * Overwrites the initial empty list, and null is accepted as-is.
	 */
	public void setFinancingPkgList(List<FinancingPkg> financingPkgList) {
		this.financingPkgList = financingPkgList;
	}
}

/*
 * Result holding a member's MyFinancingPkg list and financingPkgCount. The list starts as an empty
 * ArrayList, so the getter is non-null until a setter passes null. The count is set separately and
 * is not kept equal to the list size.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class MyFinancingPkgResult extends Result {

	private static final long serialVersionUID = 7636971481949977260L;
	
	private int financingPkgCount;
	private List<MyFinancingPkg> myFinancingPkgList = new ArrayList<MyFinancingPkg>();

	public int getFinancingPkgCount() {
		return financingPkgCount;
	}

	public List<MyFinancingPkg> getMyFinancingPkgList() {
		return myFinancingPkgList;
	}

	public void setFinancingPkgCount(int financingPkgCount) {
		this.financingPkgCount = financingPkgCount;
	}

	public void setMyFinancingPkgList(List<MyFinancingPkg> myFinancingPkgList) {
		this.myFinancingPkgList = myFinancingPkgList;
	}
	
	
}

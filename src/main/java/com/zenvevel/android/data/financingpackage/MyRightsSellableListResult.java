/*
 * Result pairing a list of MyEquity with a totalCount, the same fields as MyEquityListResult. The
 * list starts empty, and the count is set apart from it.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class MyRightsSellableListResult extends Result {

	private static final long serialVersionUID = 1818086367021531628L;

	private int totalCount;
	private List<MyEquity> myEquityList = new ArrayList<MyEquity>();


	public List<MyEquity> getMyEquityList() {
		return myEquityList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setMyEquityList(List<MyEquity> myEquityList) {
		this.myEquityList = myEquityList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
}

/*
 * Result carrying a list of TETrust entries and a totalCount. The count is set separately from the
 * list and can differ from its size, and the list starts empty rather than null.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class MyDealTrustListResult extends Result {

	private static final long serialVersionUID = -2531464576328052236L;
	
	private int totalCount;
	private List<TETrust> teTrusts = new ArrayList<TETrust>();


	public List<TETrust> getTeTrusts() {
		return teTrusts;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTeTrusts(List<TETrust> teTrusts) {
		this.teTrusts = teTrusts;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}

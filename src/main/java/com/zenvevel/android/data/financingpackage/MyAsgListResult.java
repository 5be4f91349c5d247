/*
 * Result with a package count and a list of MTradeEquitySegment. Unlike most results here, the
 * list has no initial value, so getmTradeEquitySegmentList returns null until the setter runs and
 * needs a check before iterating.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.List;

public class MyAsgListResult extends Result {

	private static final long serialVersionUID = -1827015075296150130L;

	int packageCount;
	List<MTradeEquitySegment> mTradeEquitySegmentList;

	public int getPackageCount() {
		return packageCount;
	}

	public List<MTradeEquitySegment> getmTradeEquitySegmentList() {
		return mTradeEquitySegmentList;
	}

	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	public void setmTradeEquitySegmentList(List<MTradeEquitySegment> mTradeEquitySegmentList) {
		this.mTradeEquitySegmentList = mTradeEquitySegmentList;
	}

}

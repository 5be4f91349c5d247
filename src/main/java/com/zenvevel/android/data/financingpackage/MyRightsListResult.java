/*
 * Result with a package count and a list of MTradeEquitySegment, shaped like MyAsgListResult. The
 * list field has no initial value, so its getter returns null until the setter runs.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.List;

public class MyRightsListResult extends Result {

	private static final long serialVersionUID = -6903480545688926132L;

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

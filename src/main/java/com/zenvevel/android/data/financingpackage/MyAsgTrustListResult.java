/*
 * Result holding offers as MTradeEquityPackageTrust items plus a trustCount. The list starts as an
 * empty ArrayList, so callers can iterate it until a setter stores null. trustCount is kept apart
 * from the list size. MyRightsTrustListResult has the same fields.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class MyAsgTrustListResult extends Result {

	private static final long serialVersionUID = 8842978949749538148L;
	private int trustCount;
	private List<MTradeEquityPackageTrust> mTradeEquityPackageTrustList = new ArrayList<MTradeEquityPackageTrust>();

	public int getTrustCount() {
		return trustCount;
	}

	public List<MTradeEquityPackageTrust> getmTradeEquityPackageTrustList() {
		return mTradeEquityPackageTrustList;
	}

	public void setTrustCount(int trustCount) {
		this.trustCount = trustCount;
	}

	public void setmTradeEquityPackageTrustList(List<MTradeEquityPackageTrust> mTradeEquityPackageTrustList) {
		this.mTradeEquityPackageTrustList = mTradeEquityPackageTrustList;
	}
}

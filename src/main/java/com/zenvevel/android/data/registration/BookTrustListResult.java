/*
 * Carries MTradeEquityPackagePresetTrust records and a trust count as one Result. The constructor
 * creates the list, so a new instance exposes an empty list that callers can add to. The count
 * stays 0 until it is set, and it is not tied to the list's size.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.reservation.MTradeEquityPackagePresetTrust;

import java.util.ArrayList;
import java.util.List;

public class BookTrustListResult extends Result {
	
	private static final long serialVersionUID = -1131874419101934993L;
	private int trustCount;	// 委托单条数
	private List<MTradeEquityPackagePresetTrust> mTradeEquityPackagePresetTrustList; // 结果集合
	
	public BookTrustListResult(){
		mTradeEquityPackagePresetTrustList = new ArrayList<MTradeEquityPackagePresetTrust>();
	}
	
	public int getTrustCount() {
		return trustCount;
	}
	
	/**
	 * Returns the live list, not a copy, so a caller that adds to it changes this result.
	 */
	public List<MTradeEquityPackagePresetTrust> getmTradeEquityPackagePresetTrustList() {
		return mTradeEquityPackagePresetTrustList;
	}

	public void setTrustCount(int trustCount) {
		this.trustCount = trustCount;
	}

	/**
	 * Replaces the list reference outright, so passing null makes the getter return null
	 * afterwards.
	 */
	public void setmTradeEquityPackagePresetTrustList(
			List<MTradeEquityPackagePresetTrust> mTradeEquityPackagePresetTrustList) {
		this.mTradeEquityPackagePresetTrustList = mTradeEquityPackagePresetTrustList;
	}
	
}

/*
 * Result that carries a list of transfer package ranges. The list field starts as an empty
 * ArrayList, so getmTradeEquityPackageRangeList returns an empty list rather than null until the
 * setter stores another reference.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 转让包范围列表
 */
public class MTradeEquityPackageRangeListResult extends Result
{
	
	private static final long serialVersionUID = 5989534712299076825L;

	private List<MTradeEquityPackageRange> mTradeEquityPackageRangeList = new ArrayList<MTradeEquityPackageRange>();

	public List<MTradeEquityPackageRange> getmTradeEquityPackageRangeList() {
		return mTradeEquityPackageRangeList;
	}

	public void setmTradeEquityPackageRangeList(List<MTradeEquityPackageRange> mTradeEquityPackageRangeList) {
		// Stores the given reference as is, so passing null makes the getter return null.
		this.mTradeEquityPackageRangeList = mTradeEquityPackageRangeList;
	}

	
}

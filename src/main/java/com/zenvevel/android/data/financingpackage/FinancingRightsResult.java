/*
 * Result wrapper that holds a list of MTradeEquityPackage entries and a separate package count.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的标权数据返回结果
 */
public class FinancingRightsResult extends Result{

	private static final long serialVersionUID = -3037218058748214443L;

	// 标权包数量
	private int packageCount;
	
	// 标权包列表
	private List<MTradeEquityPackage> mTradeEquityPackageList = new ArrayList<MTradeEquityPackage>();

	/**
	 * Set separately from the list, so it need not equal the list's size.
	 */
	public int getPackageCount() {
		return packageCount;
	}

	public List<MTradeEquityPackage> getmTradeEquityPackageList() {
		return mTradeEquityPackageList;
	}

	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	/**
	 * Replaces the initial empty list, so a null argument makes the getter return null.
	 */
	public void setmTradeEquityPackageList(
			List<MTradeEquityPackage> mTradeEquityPackageList) {
		this.mTradeEquityPackageList = mTradeEquityPackageList;
	}
}

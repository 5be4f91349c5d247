/*
 * Response listing fund packages offered for purchase, along with a package count.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金套餐购债列表返回
 */
public class FinancingAsgResult extends Result {

	private static final long serialVersionUID = 7636971481949977260L;

	/**
	 * Set on its own, not computed from mTradeEquityPackageList.
	 */
	private int packageCount; // 套餐个数
	/**
	 * Starts as an empty list, so the getter returns non-null unless the setter was given null.
	 */
	private List<MTradeEquityPackage> mTradeEquityPackageList = new ArrayList<MTradeEquityPackage>(); // 投连列表

	public int getPackageCount() {
		return packageCount;
	}

	public List<MTradeEquityPackage> getmTradeEquityPackageList() {
		return mTradeEquityPackageList;
	}

	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	public void setmTradeEquityPackageList(
			List<MTradeEquityPackage> mTradeEquityPackageList) {
		this.mTradeEquityPackageList = mTradeEquityPackageList;
	}

	
}

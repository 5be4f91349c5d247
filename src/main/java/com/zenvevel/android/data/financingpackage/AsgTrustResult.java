/*
 * Response for a fund package real-time trade, carrying a single MTradeEquityPackageProcess
 * object.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

/**
 * @brief 资金套餐实时交易
 */
public class AsgTrustResult extends Result {

	private static final long serialVersionUID = 8669043665610228339L;

	/**
	 * Package-private and uninitialized, so the getter returns null until the setter supplies a
	 * value.
	 */
	MTradeEquityPackageProcess mTradeEquityPackageProcess;

	public MTradeEquityPackageProcess getmTradeEquityPackageProcess() {
		return mTradeEquityPackageProcess;
	}

	public void setmTradeEquityPackageProcess(
			MTradeEquityPackageProcess mTradeEquityPackageProcess) {
		this.mTradeEquityPackageProcess = mTradeEquityPackageProcess;
	}
	
	

}

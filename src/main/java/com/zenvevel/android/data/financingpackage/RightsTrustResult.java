/*
 * Response holder carrying a single equity package process object. The field is package-private
 * and stays null until its setter runs.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

public class RightsTrustResult extends Result {
	private static final long serialVersionUID = -4241771698035216677L;
	MTradeEquityPackageProcess mTradeEquityPackageProcess;
	public MTradeEquityPackageProcess getmTradeEquityPackageProcess() {
		return mTradeEquityPackageProcess;
	}
	public void setmTradeEquityPackageProcess(
			MTradeEquityPackageProcess mTradeEquityPackageProcess) {
		this.mTradeEquityPackageProcess = mTradeEquityPackageProcess;
	}
}

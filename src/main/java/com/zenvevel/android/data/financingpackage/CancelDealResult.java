/*
 * Response to cancelling a trade, carrying only the order's resulting state as a string, which is
 * null until set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

public class CancelDealResult extends Result {

	private static final long serialVersionUID = 7019823021407416485L;

	private String trustState; // 委托单状态

	public String getTrustState() {
		return trustState;
	}

	public void setTrustState(String trustState) {
		this.trustState = trustState;
	}

}

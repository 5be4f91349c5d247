/*
 * Extends Result with a single integer check result, stored and returned unchanged.
 */
package com.zenvevel.android.data.member.no;

import com.zenvevel.android.data.Result;

public class CheckMobileResult extends Result {
	private static final long serialVersionUID = -1379751149973865048L;
	/**
	 * Reads as 0 until setResultCheck is called.
	 */
	private int resultCheck;

	public int getResultCheck() {
		return resultCheck;
	}

	public void setResultCheck(int resultCheck) {
		this.resultCheck = resultCheck;
	}

}

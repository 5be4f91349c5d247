/*
 * Extends Result with one integer check outcome, meant to be compared against the two constants
 * declared below.
 */
package com.zenvevel.android.data.member.no;

import com.zenvevel.android.data.Result;

public class CodeCheckResult extends Result {

	private static final long serialVersionUID = -2384396578952582125L;
	/**
	 * The setter does not limit resultCheck to these two values, and an unset field reads as 0,
	 * equal to CHECK_RESULT_OK.
	 */
	public static final int CHECK_RESULT_OK = 0;
	public static final int CHECK_RESULT_NG = 1;
	
    private int resultCheck;

	public int getResultCheck() {
		return resultCheck;
	}

	public void setResultCheck(int resultCheck) {
		this.resultCheck = resultCheck;
	}
	
}

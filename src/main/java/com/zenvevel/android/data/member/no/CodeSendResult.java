/*
 * Extends Result with two strings, bingTarget and code, filled through plain setters.
 */
package com.zenvevel.android.data.member.no;

import com.zenvevel.android.data.Result;

public class CodeSendResult extends Result {
	private static final long serialVersionUID = 310556495537877L;
	private String bingTarget;
	private String code;

	public String getBingTarget() {
		// A never-set or null bingTarget reads as an empty string, so callers need no null check;
		// getCode has no such default and can return null.
		if (bingTarget == null) {
			return "";
		}
		return bingTarget;
	}

	public String getCode() {
		return code;
	}

	public void setBingTarget(String bingTarget) {
		this.bingTarget = bingTarget;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

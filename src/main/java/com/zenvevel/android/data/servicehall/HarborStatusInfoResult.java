package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.Result;

/**
 * The member's service hall status, "0" to "3", which ServiceHallFm's menu follows.
 */
public class HarborStatusInfoResult extends Result {

	private static final long serialVersionUID = 8843617503362271345L;

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

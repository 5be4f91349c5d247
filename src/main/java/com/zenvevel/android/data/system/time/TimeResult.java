package com.zenvevel.android.data.system.time;

import com.zenvevel.android.data.Result;

/**
 * The server's current time, as the text the count-downs parse (CountDownView's date format).
 */
public class TimeResult extends Result {

	private static final long serialVersionUID = 4120938455260716921L;

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

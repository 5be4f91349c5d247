/*
 * Result returning a URL, a date string, a list of HarborInfo and a count, all set through plain
 * accessors.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.Result;

import java.util.List;

public class ServiceHallResult extends Result {

	private static final long	serialVersionUID	= -2680722599570464043L;

	private String				fwsUrl;
	
	/**
	 * Kept as text and not parsed here.
	 */
	private String				date;

	/**
	 * No initializer, so null until setHarborList is called.
	 */
	private List<HarborInfo>	harborList;

	/**
	 * Set on its own and not derived from the list size.
	 */
	private int					harborCount;

	public ServiceHallResult() {

	}

	public String getDate() {
		return date;
	}
	
	public String getFwsUrl() {
		return fwsUrl;
	}

	public int getHarborCount() {
		return harborCount;
	}

	public List<HarborInfo> getHarborList() {
		return harborList;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public void setFwsUrl(String fwsUrl) {
		this.fwsUrl = fwsUrl;
	}

	public void setHarborCount(int harborCount) {
		this.harborCount = harborCount;
	}

	public void setHarborList(List<HarborInfo> harborList) {
		this.harborList = harborList;
	}

}

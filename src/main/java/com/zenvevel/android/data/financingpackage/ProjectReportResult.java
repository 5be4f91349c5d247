/*
 * Wraps a report response as a list of ProjectReport entries plus a separately stored count.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class ProjectReportResult extends Result {

	private static final long serialVersionUID = 429106700741640860L;
	
	private int reportCount;
	private List<ProjectReport> reportList;
	
	/**
	 * Starts with an empty list, so getReportList is non-null until setReportList is called;
	 * passing null to the setter removes that. reportCount is never derived from the list size and
	 * can differ from it.
	 */
	public ProjectReportResult() {
		reportList = new ArrayList<ProjectReport>();
	}
	
	public int getReportCount() {
		return reportCount;
	}

	public List<ProjectReport> getReportList() {
		return reportList;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public void setReportList(List<ProjectReport> reportList) {
		this.reportList = reportList;
	}

}

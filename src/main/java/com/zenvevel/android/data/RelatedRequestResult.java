/*
 * Result carrying a list of RelatedRequest items and a totalCount. The two are set independently,
 * so totalCount need not equal requestList.size(), and requestList is null until set.
 */
package com.zenvevel.android.data;

import java.util.List;

public class RelatedRequestResult extends Result {
	private static final long serialVersionUID = -3684619188989480182L;
	List<RelatedRequest> requestList;
	int totalCount;
	
	public List<RelatedRequest> getRequestList() {
		return requestList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setRequestList(List<RelatedRequest> requestList) {
		this.requestList = requestList;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}

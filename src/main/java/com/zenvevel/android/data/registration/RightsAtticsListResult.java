/*
 * Wraps TREquityInfo entries and a total count as one Result, starting with an empty list and a
 * count of 0. The two values are set separately, so nothing keeps them in step.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class RightsAtticsListResult extends Result {
	
	private static final long serialVersionUID = -5272551556203165305L;
	private List<TREquityInfo> 	equityInfos;  	// 权证列表
	private int 		 totalCount;	  		// 总条数
	
	public RightsAtticsListResult(){
		equityInfos = new ArrayList<TREquityInfo>();
	}
	
	/**
	 * Returns the held list itself, so a caller's edits show up in this result.
	 */
	public List<TREquityInfo> getEquityInfos() {
		return equityInfos;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setEquityInfos(List<TREquityInfo> equityInfos) {
		this.equityInfos = equityInfos;
	}
	
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}

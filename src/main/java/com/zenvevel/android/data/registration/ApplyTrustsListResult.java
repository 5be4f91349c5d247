/*
 * Holds a list of TRApplyTrust records and a total count as one Result. The list starts as an
 * empty ArrayList, and the count is stored as given rather than taken from the list, so nothing
 * keeps the two equal.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class ApplyTrustsListResult extends Result{

	private static final long serialVersionUID = 3105244051647185966L;
	/**
	 * Starts empty, so getApplyTrusts returns a usable list until setApplyTrusts stores null; the
	 * getter hands out this same list, not a copy.
	 */
	private List<TRApplyTrust> applyTrusts = new ArrayList<TRApplyTrust>(); // 结果集合
	private int totalCount;						  	// 总条数
	
	public List<TRApplyTrust> getApplyTrusts() {
		return applyTrusts;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setApplyTrusts(List<TRApplyTrust> applyTrusts) {
		this.applyTrusts = applyTrusts;
	}
	
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
}

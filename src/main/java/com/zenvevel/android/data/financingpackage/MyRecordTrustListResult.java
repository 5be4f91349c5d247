/*
 * Result pairing TEDealDetail records with a totalCount. The list begins empty rather than null.
 * The setter keeps the caller's list reference, so later changes to that list show through the
 * getter.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class MyRecordTrustListResult extends Result {

	private static final long serialVersionUID = -2195398527334840461L;
	
	private int totalCount;
	
	private List<TEDealDetail> teDealDetailList = new ArrayList<TEDealDetail>();

	public List<TEDealDetail> getTeDealDetailList() {
		return teDealDetailList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTeDealDetailList(List<TEDealDetail> teDealDetailList) {
		this.teDealDetailList = teDealDetailList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}	
}

/*
 * Bundles TETrust entries with a total count as one Result. The list is created empty in the
 * constructor, and totalCount defaults to 0 and is set apart from the list.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.TETrust;

import java.util.ArrayList;
import java.util.List;

public class ExchangeTrustListResult extends Result {
	
	private static final long serialVersionUID = 508720252377184312L;
	private int totalCount;						  	// 总条数
	private List<TETrust> trusts;					// 挂牌委托列表
	
	public ExchangeTrustListResult(){
		trusts = new ArrayList<TETrust>();
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<TETrust> getTrusts() {
		return trusts;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Stores the given reference as is, null included, and the getter hands back that same list.
	 */
	public void setTrusts(List<TETrust> trusts) {
		this.trusts = trusts;
	}
}

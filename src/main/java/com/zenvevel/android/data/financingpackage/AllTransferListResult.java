/*
 * Response holding a list of equity products together with the server's total product count.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 股权转让列表响应信息
 */
public class AllTransferListResult extends Result {

	private static final long serialVersionUID = 916634226233818394L;

	/**
	 * Starts as an empty list, so gettEProductList returns null only if settEProductList was given
	 * null.
	 */
	private List<TEProduct> teProductList = new ArrayList<TEProduct>(); // 股权产品列表

	/**
	 * Set on its own, not derived from the list's size.
	 */
	private int totalCount; // 股权产品总数

	public int getTotalCount() {
		return totalCount;
	}

	public List<TEProduct> gettEProductList() {
		return teProductList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void settEProductList(List<TEProduct> teProductList) {
		this.teProductList = teProductList;
	}

}

/*
 * Response holding a list of equity transfer sell orders and the total order count.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 股权转让委托单 列表响应信息
 */
public class DirectTransferListResult extends Result {

	private static final long serialVersionUID = 2694223648554974554L;

	private int totalCount; // 委托单总数

	/**
	 * Initialized empty, so the getter returns a list unless the setter stored null. The accessors
	 * are spelled gettETrustSellList and settETrustSellList, and callers must use those exact
	 * names.
	 */
	private List<TETrustSell> teTrustSellList = new ArrayList<TETrustSell>(); // 股权转让委托单列表

	public int getTotalCount() {
		return totalCount;
	}

	public List<TETrustSell> gettETrustSellList() {
		return teTrustSellList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void settETrustSellList(List<TETrustSell> teTrustSellList) {
		this.teTrustSellList = teTrustSellList;
	}
}

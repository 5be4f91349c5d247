/*
 * Response carrying ranked equity transfer orders, split into separate buy-side and sell-side
 * lists of TETrust.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 股权转让委托单 排行列表响应信息
 */
public class AllTransferRankListResult extends Result {

	private static final long serialVersionUID = -657751984445159904L;

	/**
	 * Both lists start empty, so the getters return non-null lists unless a setter stores null.
	 * The getters hand out the stored list itself.
	 */
	private List<TETrust> teTrustsBuy = new ArrayList<TETrust>();
	private List<TETrust> teTrustsSell = new ArrayList<TETrust>();

	public List<TETrust> getTeTrustsBuy() {
		return teTrustsBuy;
	}

	public List<TETrust> getTeTrustsSell() {
		return teTrustsSell;
	}

	public void setTeTrustsBuy(List<TETrust> teTrustsBuy) {
		this.teTrustsBuy = teTrustsBuy;
	}

	public void setTeTrustsSell(List<TETrust> teTrustsSell) {
		this.teTrustsSell = teTrustsSell;
	}
}

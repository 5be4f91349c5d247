/*
 * Holds the result of subscribing to an asset package: the discount amount and the final entrust
 * ID. The ID is a long, so it reads 0 rather than null until set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

/**
 * 认购资产包委托结果JavaBean
 */
public class TrustResult extends Result {

	private static final long serialVersionUID = 8332609315696813271L;

	/** 折扣金额（元） */
	private double finalDownMoney;
	
	/** 最終的trustId */
	private long trustId;

	public TrustResult() {
	}

	public double getFinalDownMoney() {
		return finalDownMoney;
	}

	public long getTrustId() {
		return trustId;
	}

	public void setFinalDownMoney(double finalDownMoney) {
		this.finalDownMoney = finalDownMoney;
	}

	public void setTrustId(long trustId) {
		this.trustId = trustId;
	}

}

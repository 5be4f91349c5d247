/*
 * Holds the response to an asset-package buy entrust: the discount amount, which is 0.0 until set,
 * and the new entrust ID as a String, which is null until set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

/**
 * 购买资产包委托结果JavaBean
 */
public class TrustAsgResult extends Result {

	private static final long serialVersionUID = -7521719105629448233L;

	/** 折扣金额（元） */
	private double finalDownMoney;
	
	/** 委单ID */
	private String trustId;

	public TrustAsgResult() {
	}

	public double getFinalDownMoney() {
		return finalDownMoney;
	}

	public String getTrustId() {
		return trustId;
	}

	public void setFinalDownMoney(double finalDownMoney) {
		this.finalDownMoney = finalDownMoney;
	}

	public void setTrustId(String trustId) {
		this.trustId = trustId;
	}

}

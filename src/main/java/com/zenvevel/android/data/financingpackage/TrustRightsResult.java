/*
 * Holds a subscription entrust result with the same fields as TrustResult, except that the final
 * entrust ID is a String, which is null until set.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

/**
 * 认购资产包委托结果JavaBean
 */
public class TrustRightsResult extends Result {

	private static final long serialVersionUID = -5043799406033344933L;

	/** 折扣金额（元） */
	private double finalDownMoney;
	
	/** 最終的trustId */
	private String trustId;

	public TrustRightsResult() {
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

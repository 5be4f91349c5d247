/*
 * Wraps a response carrying a single MemberTrustInfo entrust record. The field is null until
 * setTrustInfo is called, because no default object is created.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

/**
 * 认购资产包委托结果JavaBean
 */
public class TrustSheetResult extends Result {

	private static final long serialVersionUID = 1412394899384726563L;
	
	/** 委托信息 */
	private MemberTrustInfo trustInfo;
	
	public TrustSheetResult() {
	}

	public MemberTrustInfo getTrustInfo() {
		return trustInfo;
	}

	public void setTrustInfo(MemberTrustInfo trustInfo) {
		this.trustInfo = trustInfo;
	}
	
}

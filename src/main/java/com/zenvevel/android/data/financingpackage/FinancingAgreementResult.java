/*
 * Response carrying the investment agreement text as one string, which is null until setContent is
 * called.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

/**
 * 投资协议
 */
public class FinancingAgreementResult extends Result {

	private static final long serialVersionUID = -5201062126458325790L;

	String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

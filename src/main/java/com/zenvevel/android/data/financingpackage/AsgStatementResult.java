/*
 * Response wrapping the list of statement records returned for a fund package.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.List;

/**
 * 基金套餐返回结算列表
 */
public class AsgStatementResult extends Result {

	private static final long serialVersionUID = 8478991828351316719L;
	/**
	 * No initializer, so getStatement returns null until setStatement is called.
	 */
	List<MTradeEquityPackageStatement> statement;

	public List<MTradeEquityPackageStatement> getStatement() {
		return statement;
	}

	public void setStatement(List<MTradeEquityPackageStatement> statement) {
		this.statement = statement;
	}

	

}

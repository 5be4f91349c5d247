/*
 * Response holder for a list of equity package statements. The field is package-private and stays
 * null until setStatement is called.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.List;

public class RightsStatementResult extends Result{
	private static final long serialVersionUID = -3798343544143141478L;
	List<MTradeEquityPackageStatement> statement;
	public List<MTradeEquityPackageStatement> getStatement() {
		return statement;
	}
	public void setStatement(List<MTradeEquityPackageStatement> statement) {
		this.statement = statement;
	}
}

/*
 * Wraps a single TREquityInfo as a Result. The constructor fills it with a fresh, empty
 * TREquityInfo, so getEquityInfo returns non-null until setEquityInfo is given null.
 */
package com.zenvevel.android.data.registration;

import com.zenvevel.android.data.Result;

public class RightsAtticsResult extends Result {
	
	private static final long serialVersionUID = 1626661034244628706L;
	private TREquityInfo equityInfo;	// 权证信息
	
	public RightsAtticsResult(){
		equityInfo = new TREquityInfo();
	}

	public TREquityInfo getEquityInfo() {
		return equityInfo;
	}

	public void setEquityInfo(TREquityInfo equityInfo) {
		this.equityInfo = equityInfo;
	}
}

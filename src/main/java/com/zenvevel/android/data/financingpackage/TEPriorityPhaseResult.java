/*
 * Response holder for a list of TEPriorityPhase entries.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class TEPriorityPhaseResult extends Result {

	private static final long serialVersionUID = -3462140626645865566L;

	public List<TEPriorityPhase> getTePriorityPhases() {
		return tePriorityPhases;
	}

	public void setTePriorityPhases(List<TEPriorityPhase> tePriorityPhases) {
		this.tePriorityPhases = tePriorityPhases;
	}

	private List<TEPriorityPhase> tePriorityPhases;
	
	/**
	 * Initialises to an empty list so callers can iterate before setTePriorityPhases runs. Passing
	 * null to the setter removes that guarantee.
	 */
	public TEPriorityPhaseResult() {
		tePriorityPhases = new ArrayList<TEPriorityPhase>();
	}
}

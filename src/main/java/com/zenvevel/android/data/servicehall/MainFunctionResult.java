/*
 * Result carrying a list of ItemInfo entries. With no initializer, getFunctionList returns null
 * until setFunctionList is called.
 */
package com.zenvevel.android.data.servicehall;

import com.zenvevel.android.data.Result;

import java.util.List;

public class MainFunctionResult extends Result {

	private static final long		serialVersionUID	= 3262830011322789563L;

	private List<ItemInfo>		functionList;	

	public MainFunctionResult() {

	}

	public List<ItemInfo> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(List<ItemInfo> functionList) {
		this.functionList = functionList;
	}

}

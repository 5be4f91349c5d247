/*
 * Holds a system message as an integer type, a list of string params and a fun string, each with a
 * plain getter and setter.
 */
package com.zenvevel.android.data;

import java.io.Serializable;
import java.util.List;

public class Sysmsg implements Serializable {

	private static final long serialVersionUID = -8922258502475949006L;

	int type;

	List<String> params;

	String fun;

	/**
	 * Integer.valueOf throws NumberFormatException when t is null or is not a decimal integer.
	 */
	public Sysmsg(String t) {
		super();
		this.type = Integer.valueOf(t);
	}

	public String getFun() {
		return fun;
	}

	public List<String> getParams() {
		return params;
	}

	public int getType() {
		return type;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public void setParams(List<String> params) {
		this.params = params;
	}

	public void setType(int type) {
		this.type = type;
	}
}

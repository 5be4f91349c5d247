package com.zenvevel.android.data;

import java.util.List;

public class PresencesResult extends Result {

	private static final long serialVersionUID = -6000048995275444269L;
	List<BlossomPresence> list;
	/**
	 * Public with no accessors, unlike list. As a primitive long it reads 0 when unset.
	 */
	public long lastUpdateTime;

	/**
	 * @return the list
	 */
	public List<BlossomPresence> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<BlossomPresence> list) {
		this.list = list;
	}


}

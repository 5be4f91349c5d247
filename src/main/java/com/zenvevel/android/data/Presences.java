package com.zenvevel.android.data;

import java.util.List;

public class Presences extends BaseData {

	private static final long serialVersionUID = 9202695182876266287L;
	/**
	 * Stays null until setListJID is called. No default list is allocated.
	 */
	List<String> listJID;

	/**
	 * @return the listJID
	 */
	public List<String> getListJID() {
		return listJID;
	}

	/**
	 * @param listJID
	 *            the listJID to set
	 */
	public void setListJID(List<String> listJID) {
		this.listJID = listJID;
	}

}

package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.Result;

import java.util.List;

public class ContactMatchResult extends Result {

	private static final long serialVersionUID = 8608801052963821194L;

	/**
	 * Stored separately from matchList and not kept equal to its size.
	 */
	private int contactCount;
	/**
	 * Null until set; nothing here supplies an empty default.
	 */
	private List<ContactMatchInfo> matchList;

	/**
	 * @return the contactCount
	 */
	public int getContactCount() {
		return contactCount;
	}

	/**
	 * @return the matchList
	 */
	public List<ContactMatchInfo> getMatchList() {
		return matchList;
	}

	/**
	 * @param contactCount
	 *            the contactCount to set
	 */
	public void setContactCount(int contactCount) {
		this.contactCount = contactCount;
	}

	/**
	 * @param matchList
	 *            the matchList to set
	 */
	public void setMatchList(List<ContactMatchInfo> matchList) {
		this.matchList = matchList;
	}

}

package com.zenvevel.android.data;

public class RelatedRequestCountResult extends Result {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so a reply without a count reads as 0.
	 */
	int totalCount;

	/**
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount
	 *            the totalCount to set
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}

/*
 * Extends Result with one MemberData record and three integer counts, each kept as set and
 * returned unchanged, with nothing derived or checked.
 */
package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.Result;

public class MemberDataResult extends Result {
	private static final long serialVersionUID = 1393665258607452094L;

	/**
	 * getMemberData returns null until setMemberData is called, so reading member fields needs a
	 * null check first.
	 */
	private MemberData memberData;
	/**
	 * The three counts read as 0 when never set, which looks the same as a real zero.
	 */
	private int newsCount;
	private int productCount;
	private int requirementCount;

	public MemberData getMemberData() {
		return memberData;
	}

	public int getNewsCount() {
		return newsCount;
	}

	public int getProductCount() {
		return productCount;
	}

	public int getRequirementCount() {
		return requirementCount;
	}

	public void setMemberData(MemberData memberData) {
		this.memberData = memberData;
	}

	public void setNewsCount(int newsCount) {
		this.newsCount = newsCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public void setRequirementCount(int requirementCount) {
		this.requirementCount = requirementCount;
	}

}

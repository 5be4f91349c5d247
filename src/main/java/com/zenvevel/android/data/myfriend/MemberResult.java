/*
 * Extends Result with a list of MemberData and a count that is set separately.
 */
package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.Result;

import java.util.List;

public class MemberResult extends Result {
	private static final long serialVersionUID = -3558831937314855571L;

	/**
	 * memberCount is set on its own, so nothing here keeps it equal to members.size().
	 */
	private int memberCount;
	/**
	 * Stays null until setMembers is called.
	 */
	private List<MemberData> members;

	public int getMemberCount() {
		return memberCount;
	}

	public List<MemberData> getMembers() {
		return members;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setMembers(List<MemberData> members) {
		this.members = members;
	}

}

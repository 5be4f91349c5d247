/*
 * Extends Result with a list of RecommendFriend invites and an inviteCount that is set separately
 * and not kept in step with the list size.
 */
package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendResult extends Result {
	private static final long serialVersionUID = 1304965258607452094L;

	private int inviteCount;
	/**
	 * Starts as an empty list, so getInvites on a fresh object is non-null; setInvites can still
	 * replace it with null.
	 */
	private List<RecommendFriend> invites = new ArrayList<RecommendFriend>(0);

	public int getInviteCount() {
		return inviteCount;
	}

	public List<RecommendFriend> getInvites() {
		return invites;
	}

	public void setInviteCount(int inviteCount) {
		this.inviteCount = inviteCount;
	}

	public void setInvites(List<RecommendFriend> invites) {
		this.invites = invites;
	}

}

/*
 * Extends Result with one list of FriendGroupExt entries, passed in and out by reference with no
 * copy.
 */
package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.Result;

import java.util.List;

public class GroupExtResult extends Result{

	private static final long serialVersionUID = -8801158498270236204L;

	/**
	 * 好友扩展信息列表
	 */
	List<FriendGroupExt> friendGroupExtList;

	/**
	 * @return the friendGroupExtList
	 */
	public List<FriendGroupExt> getFriendGroupExtList() {
		// Returns null until setFriendGroupExtList is called, since the field has no initializer.
		return friendGroupExtList;
	}

	/**
	 * @param friendGroupExtList the friendGroupExtList to set
	 */
	public void setFriendGroupExtList(List<FriendGroupExt> friendGroupExtList) {
		// Later changes to the passed list show through getFriendGroupExtList.
		this.friendGroupExtList = friendGroupExtList;
	}
	
	
}

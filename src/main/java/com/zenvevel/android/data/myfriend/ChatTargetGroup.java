package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Result;

import java.util.List;

/**
 * A named group of chat targets. friendCount and onlineCount are stored as given and are never
 * checked against the friends list.
 */
public class ChatTargetGroup extends Result {

	private static final long serialVersionUID = -8692401642205723108L;

	private int friendCount;
	/**
	 * Null until set, so callers must handle a missing list.
	 */
	private List<ChatTarget> friends;
	private long groupId;
	/**
	 * Starts as an empty string, but setGroupName stores null if it is passed null.
	 */
	private String groupName = "";
	private int onlineCount;

	/**
	 * @return the friendCount
	 */
	public int getFriendCount() {
		return friendCount;
	}

	/**
	 * @return the friends
	 */
	public List<ChatTarget> getFriends() {
		return friends;
	}

	/**
	 * @return the groupId
	 */
	public long getGroupId() {
		return groupId;
	}

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @return the onlineCount
	 */
	public int getOnlineCount() {
		return onlineCount;
	}

	/**
	 * @param friendCount
	 *            the friendCount to set
	 */
	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	/**
	 * @param friends
	 *            the friends to set
	 */
	public void setFriends(List<ChatTarget> friends) {
		this.friends = friends;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	/**
	 * @param groupName
	 *            the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @param onlineCount
	 *            the onlineCount to set
	 */
	public void setOnlineCount(int onlineCount) {
		this.onlineCount = onlineCount;
	}
}

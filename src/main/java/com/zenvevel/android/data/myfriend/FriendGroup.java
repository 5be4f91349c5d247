package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.Result;

import java.util.List;

/**
 * Same fields as ChatTargetGroup, except friends holds MemberData. The counts are set
 * independently of the list.
 */
public class FriendGroup extends Result {

	/**
	 * Same value as in ChatTargetGroup. Each class checks it only against its own serialized form,
	 * but changing it breaks reading data that was serialized earlier.
	 */
	private static final long serialVersionUID = -8692401642205723108L;

	private int friendCount;
	private List<MemberData> friends;
	private long groupId;
	/**
	 * Starts as an empty string, but setGroupName can still store null.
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
	public List<MemberData> getFriends() {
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
	public void setFriends(List<MemberData> friends) {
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

package com.zenvevel.android.data.myfriend;

/**
 * 好友组列表扩展信息
 * @see GroupExtResult 
 */
public class FriendGroupExt {
	/**
	 * Fields are package-private, so classes in this package can read and write them without going
	 * through the accessors.
	 */
	boolean checked;
	int friendCount;
	long groupId;
	String groupName;
	/**
	 * An int rather than a boolean, separate from checked; no values for it are defined here.
	 */
	int isInGroup;

	/**
	 * @return the friendCount
	 */
	public int getFriendCount() {
		return friendCount;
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
	 * @return the isInGroup
	 */
	public int getIsInGroup() {
		return isInGroup;
	}
	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}
	/**
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	/**
	 * @param friendCount the friendCount to set
	 */
	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * @param isInGroup the isInGroup to set
	 */
	public void setIsInGroup(int isInGroup) {
		this.isInGroup = isInGroup;
	}
	
}

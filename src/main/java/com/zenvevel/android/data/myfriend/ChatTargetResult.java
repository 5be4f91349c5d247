package com.zenvevel.android.data.myfriend;

import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.servicehall.ItemInfo;

import java.util.List;

public class ChatTargetResult extends Result {

	private static final long serialVersionUID = -2648545753522445522L;

	private int count;
	private List<ChatTargetGroup> groups;
	private ItemInfo recommendFriend;

	/**
	 * Copies the three fields by reference, so groups ends up as the same list as the source. A
	 * null argument clears them the same way reset() does. Fields inherited from Result are not
	 * copied.
	 */
	public void clone(ChatTargetResult result) {
		if (null == result) {
			count = 0;
			recommendFriend = null;
			groups = null;
		} else {
			count = result.count;
			recommendFriend = result.recommendFriend;
			groups = result.groups;
		}
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @return the groups
	 */
	public List<ChatTargetGroup> getGroups() {
		return groups;
	}

	/**
	 * @return the recommendFriend
	 */
	public ItemInfo getRecommendFriend() {
		return recommendFriend;
	}

	/**
	 * Reset.
	 */
	public void reset() {
		this.count = 0;
		this.recommendFriend = null;
		this.groups = null;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param groups
	 *            the groups to set
	 */
	public void setGroups(List<ChatTargetGroup> groups) {
		this.groups = groups;
	}

	/**
	 * @param recommendFriend
	 *            the recommendFriend to set
	 */
	public void setRecommendFriend(ItemInfo recommendFriend) {
		this.recommendFriend = recommendFriend;
	}

}

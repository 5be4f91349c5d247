/*
 * Group row kinds; their ordinals are the group view types in DatingHallAdapter.
 */
package com.zenvevel.android.adapter.chat;

public enum GroupType {
	NORMAL_ITEM, ELSE
}

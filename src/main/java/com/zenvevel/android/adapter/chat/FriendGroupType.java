/*
 * Distinguishes the top action bar row from ordinary friend group rows by ordinal.
 */
package com.zenvevel.android.adapter.chat;

public enum FriendGroupType {
    /** 普通的好友分组 */
    NORMAL_ITEM,
    /** 顶部的操作栏 */
    ELSE;
}

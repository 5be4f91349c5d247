/*
 * Carries the chosen recipients for forwarding: selected MemberData friends and existing
 * ChatTarget conversations, as two separate lists that callers fill and read.
 */
package com.zenvevel.android.data;

import com.zenvevel.android.data.myfriend.MemberData;

import java.util.List;

/**
 * 转发数据
 */
public class FriendsChosenData extends BaseData {
    private static final long serialVersionUID = 4729351436945056567L;

    List<MemberData> friends;
    List<ChatTarget> targets;

    public List<MemberData> getFriends() {
        return friends;
    }

    public List<ChatTarget> getTargets() {
        return targets;
    }

    public void setFriends(List<MemberData> friends) {
        this.friends = friends;
    }

    public void setTargets(List<ChatTarget> targets) {
        this.targets = targets;
    }

}

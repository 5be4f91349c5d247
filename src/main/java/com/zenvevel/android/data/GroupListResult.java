package com.zenvevel.android.data;

import java.util.List;

/**
 * Server result wrapper carrying a group's member list as FriendWithNames entries.
 */
public class GroupListResult extends Result {
    private static final long serialVersionUID = 8898084431407236132L;
    List<FriendWithNames> groupList;

    public List<FriendWithNames> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<FriendWithNames> groupList) {
        this.groupList = groupList;
    }
}

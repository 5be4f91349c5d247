/*
 * Manages group taps after the first group, keeping one open at a time. expandedGroup holds the
 * open position, or -1 for none, and the group title view is visible while one is open.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.ExpandableListView;

final class MyFriendGroupClickListener implements ExpandableListView.OnGroupClickListener
{

    final MyFriendFm fragment;

    MyFriendGroupClickListener(MyFriendFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id)
    {

        // Returning false leaves group 0 to the list's own expand and collapse, with no tracking
        // here.
        if (groupPosition == 0)
        {
            MyFriendFm.LOG.debug("onGroupClick", "0");
            return false;
        }
        else if (fragment.expandedGroup == -1)
        {
            fragment.friendListView.expandGroup(groupPosition);
            fragment.friendListView.setSelectedGroup(groupPosition);
            fragment.expandedGroup = groupPosition;
            fragment.groupTitleView.setVisibility(View.VISIBLE);
            fragment.hasGroupHeader = true;
        }
        else if (fragment.expandedGroup == groupPosition)
        {
            fragment.groupTitleView.setVisibility(View.GONE);
            fragment.friendListView.collapseGroup(groupPosition);
            fragment.expandedGroup = -1;
            fragment.hasGroupHeader = false;
        }
        else
        {
            // Switching groups: with group 1 open and group 3 tapped, group 1 collapses, group 3
            // expands and expandedGroup becomes 3.
            fragment.friendListView.collapseGroup(fragment.expandedGroup);
            fragment.friendListView.expandGroup(groupPosition);
            fragment.friendListView.setSelectedGroup(groupPosition);
            fragment.expandedGroup = groupPosition;
        }

        // Returning true consumes the click, so the list does not also toggle the group itself.
        return true;
    }

}

/*
 * After a group expands, records it as the open group, shows the group title and fills the title
 * for that position.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.ExpandableListView;

final class MyFriendGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{

    final MyFriendFm fragment;

    MyFriendGroupExpandListener(MyFriendFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupExpand(int groupPosition)
    {
        fragment.expandedGroup = groupPosition;
        fragment.groupTitleView.setVisibility(View.VISIBLE);
        fragment.hasGroupHeader = true;

        if (fragment.expandedGroup != -1)
        {
            fragment.updateGroupHeader(groupPosition);
        }
    }

}

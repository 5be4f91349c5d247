/*
 * After a group collapses, hides the group title if it is shown and resets the open group to none
 * (-1).
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.ExpandableListView;

final class MyFriendGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener
{

    final MyFriendFm fragment;

    MyFriendGroupCollapseListener(MyFriendFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupCollapse(int groupPosition)
    {
        if (fragment.hasGroupHeader)
        {
            fragment.groupTitleView.setVisibility(View.GONE);
        }
        // The reset happens whichever group collapsed, not only the tracked one.
        fragment.expandedGroup = -1;
        fragment.hasGroupHeader = false;
    }

}

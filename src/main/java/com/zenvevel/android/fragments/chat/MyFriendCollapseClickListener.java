/*
 * Collapses the open group and hides the floating group title when the attached view is tapped.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

final class MyFriendCollapseClickListener implements View.OnClickListener
{

    final MyFriendFm fragment;

    MyFriendCollapseClickListener(MyFriendFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // The flag guards the collapse, so expandedGroup is used only while a group header is
        // showing.
        if (fragment.hasGroupHeader)
        {
            fragment.groupTitleView.setVisibility(View.GONE);
            fragment.friendListView.collapseGroup(fragment.expandedGroup);
            fragment.hasGroupHeader = false;
        }
    }

}

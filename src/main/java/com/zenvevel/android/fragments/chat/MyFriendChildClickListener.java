/*
 * Opens a chat with the tapped friend, located by group and child position.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.ExpandableListView;

final class MyFriendChildClickListener implements ExpandableListView.OnChildClickListener
{

    final MyFriendFm fragment;

    MyFriendChildClickListener(MyFriendFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id)
    {

        // Returning true consumes the click while the adapter is missing; returning false after
        // opening lets the list handle the click as usual.
        if (fragment.friendAdapter == null)
        {
            return true;
        }

        MyFriendFm.openChat(fragment, groupPosition, childPosition);

        return false;
    }

}

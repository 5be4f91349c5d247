/*
 * Turns a tap on a group row into a page switch, using the clicked position directly as the pager
 * index, so group rows and pager pages must share one order.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.AdapterView;

final class ChatChooseFriendsItemClickListener implements AdapterView.OnItemClickListener
{

    final ChatChooseFriendsFm fragment;

    ChatChooseFriendsItemClickListener(ChatChooseFriendsFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
            View view, int position, long id)
    {
        // Before the pager exists, clicks do nothing.
        if (fragment.pager != null)
        {
            fragment.pager.setCurrentItem(position);
        }
    }

}

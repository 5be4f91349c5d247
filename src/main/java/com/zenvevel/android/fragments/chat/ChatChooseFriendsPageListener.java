/*
 * When a page is selected, highlights the matching group in the group adapter, then re-syncs that
 * page's check states from the fragment's chosen targets and redraws its list.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.util.ui.OnIndexSelectedListener;

final class ChatChooseFriendsPageListener implements OnIndexSelectedListener
{

    final ChatChooseFriendsFm fragment;

    ChatChooseFriendsPageListener(ChatChooseFriendsFm fragment)
    {
        this.fragment = fragment;
    }

    public final void onIndexSelected(int position)
    {
        try
        {
            this.fragment.groupAdapter.setSelectedIndex(position);
            this.fragment.groupAdapter.notifyDataSetChanged();

            // Each page view carries its ChatFriendItemHolder as its tag, so the page index also
            // indexes pageViews.
            ChatFriendItemHolder holder = (ChatFriendItemHolder) this.fragment.pageViews.get(position).getTag();
            holder.updateCheckState();
            if (holder.adapter != null)
            {
                holder.adapter.notifyDataSetChanged();
            }

        }
        catch (Exception ex)
        {
            // A missing tag or an out-of-range index is logged rather than thrown, and the group
            // highlight already applied stays.
            ChatChooseFriendsFm.log.error("onPageSelected", ex.toString());
        }
    }
}

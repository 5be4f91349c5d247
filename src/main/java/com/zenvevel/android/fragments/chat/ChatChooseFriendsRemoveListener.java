/*
 * Removes one entry from the selected-targets strip. The index picks the entry by position in
 * selectedTargets, then the target is dropped from both the chosen and selected maps by its key,
 * and the page and count are redrawn.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.util.ui.IndexListener;

final class ChatChooseFriendsRemoveListener implements IndexListener
{
    final ChatChooseFriendsFm fragment;

    ChatChooseFriendsRemoveListener(ChatChooseFriendsFm fragment)
    {
        this.fragment = fragment;
    }

    public final void onIndexChanged(int index)
    {
        try
        {
            // index is a position in the collection, while the removals below use the target's
            // key.
            ChatTarget target = this.fragment.selectedTargets.valueAt(index);
            this.fragment.chosenTargetsById.remove(Long.valueOf(target.getKey()));
            this.fragment.selectedTargets.remove(target.getKey());
            this.fragment.initSubLayoutViews(this.fragment.pager.getCurrentItem());
            this.fragment.updateSelectedCount();
            return;
        }
        catch (Exception ex)
        {
            // A bad index is logged, and both maps stay as they were.
            ChatChooseFriendsFm.log.error("onItemClick", ex.toString());
        }
    }
}

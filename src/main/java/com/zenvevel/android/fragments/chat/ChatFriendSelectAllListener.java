/*
 * After the adapter changes check flags in bulk, copies each target's flag into the fragment's
 * chosen map, adding it when checked and removing it when not. It then syncs the fragment and
 * refreshes the list and the selected count.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.adapter.chat.Updatable;
import com.zenvevel.android.data.ChatTarget;

import java.util.Iterator;

final class ChatFriendSelectAllListener implements Updatable
{
    final ChatFriendItemHolder holder;

    ChatFriendSelectAllListener(ChatFriendItemHolder holder)
    {
        this.holder = holder;
    }

    public final void update()
    {
        // A page with no target list has nothing to copy, so nothing is synced or redrawn.
        if (this.holder.targets == null)
        {
            return;
        }

        Iterator<ChatTarget> iterator = this.holder.targets.iterator();
        while (iterator.hasNext())
        {
            ChatTarget target = iterator.next();
            if (target.isChecked)
            {
                this.holder.fragment.chosenTargetsById.put(Long.valueOf(target.getKey()), target);
                continue;
            }

            this.holder.fragment.chosenTargetsById.remove(Long.valueOf(target.getKey()));
        }

        this.holder.fragment.syncTargets();

        if (this.holder.adapter != null)
        {
            this.holder.adapter.notifyDataSetChanged();
        }

        this.holder.fragment.updateSelectedCount();
    }

}

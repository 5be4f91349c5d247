/*
 * Toggles one target when its row is tapped, then passes the change on to the chosen map, the
 * fragment sync, the select-all box, the list and the selected count.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.ChatTarget;

final class ChatFriendItemClickListener implements AdapterView.OnItemClickListener
{
    final ChatFriendItemHolder holder;

    ChatFriendItemClickListener(ChatFriendItemHolder holder)
    {
        this.holder = holder;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        if (view == null)
            return;

        // The row view's id, not the adapter position, indexes targets, so each row's id must
        // equal its target index.
        int index = view.getId();
        ChatTarget target = holder.targets.get(index);

        if (target.isChecked)
        {
            target.isChecked = false;
            this.holder.fragment.chosenTargetsById.remove(Long.valueOf(target.getKey()));
        }
        else
        {
            // Checking a type-1 target first asks whether one more would pass the room limit; if
            // it would, the tap is ignored and nothing changes.
            if ((1 == target.getType()) && (this.holder.fragment.isRoomOverSize(1)))
                return;

            target.isChecked = true;
            this.holder.fragment.chosenTargetsById.put(target.getKey(), target);
        }

        this.holder.fragment.syncTargets();

        this.holder.updateCheckState();
        if (this.holder.adapter != null)
            this.holder.adapter.notifyDataSetChanged();

        this.holder.fragment.updateSelectedCount();
    }
}

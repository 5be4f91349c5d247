/*
 * Handles a page's select-all check box. Before checking everything, it counts the unchosen type-1
 * targets and asks the fragment whether adding that many would exceed the room limit, and if so it
 * undoes the check. Otherwise the adapter checks or unchecks every row to match the box.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

import com.zenvevel.android.data.ChatTarget;

final class ChatFriendCheckClickListener implements View.OnClickListener
{

    final ChatFriendItemHolder holder;

    ChatFriendCheckClickListener(ChatFriendItemHolder holder)
    {
        this.holder = holder;
    }

    public final void onClick(View v)
    {
        if (this.holder.adapter == null || this.holder.checkBox == null)
        {
            return;
        }

        if (this.holder.checkBox.isChecked())
        {
            int groups = 0;

            for (ChatTarget target : this.holder.targets)
            {
                // Only type-1 targets not yet checked count, because checked ones are already
                // chosen; for example, two unchecked type-1 targets give groups = 2.
                if ((1 == target.getType()) && (!target.isChecked))
                {
                    groups++;
                }
            }

            if (holder.fragment.isRoomOverSize(groups))
            {
                this.holder.checkBox.setChecked(false);
                return;
            }

        }

        this.holder.adapter.checkAll(this.holder.checkBox.isChecked());
        this.holder.adapter.notifyDataSetChanged();

    }

}

/*
 * Builds the chat list and gives it to the fragment's update runnable through its pendingList
 * field, then posts that runnable to the fragment's handler, which applies it.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.data.ChatTarget;

import java.util.List;

final class ChatListLoadRunnable implements Runnable
{

    final ChatListFm fragment;

    ChatListLoadRunnable(ChatListFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        try
        {
            // Auto refresh stays off until the update runnable turns it back on; if building
            // fails, the runnable is not posted.
            fragment.autoRefresh = false;

            List<ChatTarget> list = fragment.buildChatList();
            fragment.updateRunnable.pendingList = list;

            fragment.handler.post(fragment.updateRunnable);
        }
        catch (Exception ex)
        {
            ChatListFm.LOG.error("handleList", ex.toString());
        }
    }

}

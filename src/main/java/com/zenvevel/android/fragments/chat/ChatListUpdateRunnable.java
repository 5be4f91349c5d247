/*
 * Applies a list built by the load runnable to the fragment's targets, replacing their contents in
 * place, and shows or hides the empty-state tip before redrawing. It then turns auto refresh back
 * on, which the load runnable had turned off.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.ChatTarget;

import java.util.List;

final class ChatListUpdateRunnable implements Runnable
{
    List<ChatTarget> pendingList;
    final ChatListFm fragment;

    ChatListUpdateRunnable(ChatListFm fragment)
    {
        this.fragment = fragment;
    }

    public final void run()
    {
        try
        {
            // A null pending list leaves the current targets untouched.
            if (this.pendingList != null)
            {
                fragment.targets.clear();
                fragment.targets.addAll(this.pendingList);
                // If the adapter or tip view is missing, the targets are still replaced but
                // nothing is redrawn.
                if ((fragment.adapter != null) && (fragment.emptyTips != null))
                {
                    if (GlobalState.isListEmpty(fragment.targets))
                    {
                        fragment.emptyTips.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        fragment.emptyTips.setVisibility(View.GONE);
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            }

        }
        catch (Exception ex)
        {
            ChatListFm.LOG.error("ChatListRun", ex.toString());
        }

        // This sits outside the try, so auto refresh resumes even when applying the list fails.
        fragment.autoRefresh = true;
    }

}

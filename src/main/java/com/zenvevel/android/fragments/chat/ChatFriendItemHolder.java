/*
 * Holds the views of one friend-group page and the targets shown on it, and links the page's
 * select-all box and list to the owning fragment. The constructor finds the views in the page
 * layout, turns the pull-down list into a plain list with no footer or refresh, and attaches both
 * click listeners. updateCheckState then rebuilds each target's checked flag from the fragment's
 * chosen map.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.ChooseFriendsAdapter;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.util.ui.PullDownView;

import java.util.List;

final class ChatFriendItemHolder
{
    ChooseFriendsAdapter adapter;
    CheckBox checkBox;
    View itemView;
    ListView listView;
    PullDownView pullDownView;
    List<ChatTarget> targets;
    TextView tipsView;
    final ChatChooseFriendsFm fragment;

    public ChatFriendItemHolder(ChatChooseFriendsFm fragment, View itemView)
    {
        this.fragment = fragment;
        this.itemView = itemView;
        checkBox = ((CheckBox) this.itemView.findViewById(R.id.check));
        pullDownView = ((PullDownView) this.itemView.findViewById(R.id.idPullDownView));
        tipsView = ((TextView) this.itemView.findViewById(R.id.bottomTips));
        this.tipsView.setText(R.string.not_found_friends);

        this.pullDownView.disableFooter();
        this.pullDownView.setRefreshEnabled(false);
        this.pullDownView.resetHeader(true);

        listView = this.pullDownView.getListView();

        this.checkBox.setOnClickListener(new ChatFriendCheckClickListener(this));
        this.listView.setOnItemClickListener(new ChatFriendItemClickListener(this));
    }

    public final void updateCheckState()
    {
        // A null or empty list leaves the select-all box as it was.
        if (GlobalState.isListEmpty(targets))
            return;

        int k = this.targets.size();
        int i = 0;
        for (int j = 0; j < k; j++)
        {
            ChatTarget target = this.targets.get(j);
            if (target == null)
                continue;

            // The fragment's chosen map decides each flag, so flags are recomputed from it on
            // every call.
            target.isChecked = (fragment.chosenTargetsById.get(target.getKey()) != null);
            if (target.isChecked)
                i++;
        }

        // The box is checked only when the chosen count i equals the list size k; null entries
        // count in k but never in i. For example, 3 targets with 3 chosen checks the box, and 3
        // with 2 chosen clears it.
        if (k == i)
        {
            this.checkBox.setChecked(true);
            return;
        }
        this.checkBox.setChecked(false);
        return;
    }
}

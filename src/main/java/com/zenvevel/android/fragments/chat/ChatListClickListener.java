/*
 * Hides the soft keyboard whenever the attached view is clicked, using the fragment's activity as
 * the window to hide it from.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

final class ChatListClickListener implements View.OnClickListener
{
    final ChatListFm fragment;

    ChatListClickListener(ChatListFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
    }

}

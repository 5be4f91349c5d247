/*
 * When run, reapplies the tab selection, reading the static currentTab at run time.
 */
package com.zenvevel.android.fragments.chat;

final class ChatTabsRunnable implements Runnable
{

    final ChatTabsFm fragment;

    ChatTabsRunnable(ChatTabsFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        ChatTabsFm.selectTab(fragment, ChatTabsFm.currentTab);
    }

}

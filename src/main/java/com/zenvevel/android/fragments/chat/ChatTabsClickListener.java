/*
 * Switches the tab pager to the fixed tab index given at construction when the view is clicked.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

public final class ChatTabsClickListener implements View.OnClickListener
{

    private int tabIndex;
    final ChatTabsFm fragment;

    public ChatTabsClickListener(ChatTabsFm chatTabsFm, int index)
    {
        this.fragment = chatTabsFm;
        this.tabIndex = 0;
        this.tabIndex = index;
    }

    @Override
    public final void onClick(View v)
    {
        this.fragment.viewPager.setCurrentItem(this.tabIndex);
    }

}

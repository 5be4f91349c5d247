/*
 * When run, shows the soft keyboard for the fragment's search field, so the call can be deferred
 * by posting.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.GlobalUtils;

final class SearchFriendRunnable implements Runnable
{

    final SearchFriendFm fragment;

    SearchFriendRunnable(SearchFriendFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        GlobalUtils.showKeyboard(this.fragment.searchEdit);
    }

}

/*
 * On pull-to-refresh, switches the fragment to update mode and requests the friend list again;
 * load-more does nothing.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class MyFriendRefreshCallback implements OnPullDownListener
{

    final MyFriendFm fragment;

    MyFriendRefreshCallback(MyFriendFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh()
    {
        fragment.viewMode = fragment.modeUpdate;
        fragment.requestFriendList();
    }

    @Override
    public final void onLoadMore()
    {

    }

}

/*
 * On each page change, hides the soft keyboard so input from the previous tab does not stay open,
 * then has the fragment mark the new tab as selected.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;

public final class ChatTabsPageListener implements OnIndexSelectedListener
{

    final ChatTabsFm fragment;

    public ChatTabsPageListener(ChatTabsFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexSelected(int position)
    {
        GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());

        ChatTabsFm.selectTab(fragment, position);
    }

}

/*
 * Back-button handler for FeedBackFm. It hides the soft keyboard for the fragment's activity first
 * and then closes the fragment, so the keyboard is put away before the screen goes.
 */
package com.zenvevel.android.fragments.settings;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

final class FeedBackBackListener implements View.OnClickListener
{
    FeedBackBackListener(FeedBackFm _feedBackFm)
    {
        fragment = _feedBackFm;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v)
    {
        GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
        fragment.finishFragment();
    }

    final FeedBackFm fragment;

}

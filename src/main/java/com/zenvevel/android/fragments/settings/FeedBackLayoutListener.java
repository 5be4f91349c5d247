/*
 * Handles taps on the feedback screen's root layout, so a tap outside the input box closes the
 * soft keyboard and changes nothing else.
 */
package com.zenvevel.android.fragments.settings;

import android.view.View;

import com.zenvevel.android.GlobalUtils;

final class FeedBackLayoutListener implements View.OnClickListener
{
    FeedBackLayoutListener(FeedBackFm _feedBackFm)
    {
        fragment = _feedBackFm;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v)
    {
        // 隐藏虚拟键盘
        GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
    }

    final FeedBackFm fragment;

}

/*
 * Runs 500 ms after FeedBackFm's activity is created and opens the soft keyboard for the feedback
 * input box with SHOW_FORCED.
 */
package com.zenvevel.android.fragments.settings;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class FeedBackShowInputRunnable implements Runnable
{
    FeedBackShowInputRunnable(FeedBackFm _feedBackFm)
    {
        fragment = _feedBackFm;
    }

    /** {@inheritDoc} */
    @Override
    public final void run()
    {
        // Returns early when the fragment has no activity any more, for example if the screen was
        // left before the delay ended.
        if (fragment.getActivity() == null)
        {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(fragment.contentEdit, InputMethodManager.SHOW_FORCED);
    }

    final FeedBackFm fragment;

}

/*
 * Runnable that shows the soft keyboard for the search activity's searchEdit. It gets the
 * "input_method" system service through the activity's appContext and passes flag value 2 to
 * showSoftInput.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final SearchHallSearchActivity activity;

    ShowKeyboardRunnable(SearchHallSearchActivity searchHallSearchActivity) {
        this.activity = searchHallSearchActivity;
    }

    @Override
    public final void run() {
        ((InputMethodManager)this.activity.appContext.getSystemService("input_method")).showSoftInput(this.activity.searchEdit, 2);
    }
}

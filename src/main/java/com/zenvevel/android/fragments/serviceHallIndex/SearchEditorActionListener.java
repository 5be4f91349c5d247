/*
 * Triggers the search activity's performSearch from a keyboard editor action.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchHallSearchActivity activity;

    SearchEditorActionListener(SearchHallSearchActivity searchHallSearchActivity) {
        this.activity = searchHallSearchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        // The action id and key event are ignored, so any editor action starts a search; returning
        // true marks the action as handled.
        this.activity.performSearch();
        return true;
    }
}

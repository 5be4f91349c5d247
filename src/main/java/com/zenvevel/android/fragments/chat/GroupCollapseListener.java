/*
 * Resets the hall list's expansion state when a group collapses: it hides the floating group title
 * only if it is shown, sets expandedGroup to -1 for none, and marks the title hidden.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final DatingHallFm fragment;

    GroupCollapseListener(DatingHallFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        if (fragment.groupTitleShown) {
            fragment.groupTitleView.setVisibility(View.GONE);
        }
        fragment.expandedGroup = -1;
        fragment.groupTitleShown = false;
    }
}

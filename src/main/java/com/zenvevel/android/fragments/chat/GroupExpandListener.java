/*
 * Records the expanded group's position on the hall fragment, shows the floating title view and
 * fills it with that group's name. The -1 check passes for every position other than -1.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final DatingHallFm fragment;

    GroupExpandListener(DatingHallFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        fragment.expandedGroup = groupPosition;
        fragment.groupTitleView.setVisibility(View.VISIBLE);
        fragment.groupTitleShown = true;
        if (fragment.expandedGroup != -1) {
            fragment.showGroupName(groupPosition);
        }
    }
}

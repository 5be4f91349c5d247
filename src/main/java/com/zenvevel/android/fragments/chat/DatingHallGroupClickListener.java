/*
 * Group-click handler that expands one dating hall group at a time. It records the open group in
 * the fragment's expandedGroup, using -1 for none, and shows the group title view while a group is
 * open.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.ExpandableListView;

final class DatingHallGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final DatingHallFm fragment;

	DatingHallGroupClickListener(DatingHallFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Group 0 is not toggled here; returning false lets the list apply its default behaviour.
		if (groupPosition == 0) {
			DatingHallFm.LOG.debug("onGroupClick", "0");
		} else {
			if (fragment.expandedGroup == -1) {
				fragment.listView.expandGroup(groupPosition);
				fragment.listView.setSelectedGroup(groupPosition);
				fragment.expandedGroup = groupPosition;
				fragment.groupTitleView.setVisibility(View.VISIBLE);
				fragment.groupTitleShown = true;
			} else if (fragment.expandedGroup == groupPosition) {
				fragment.groupTitleView.setVisibility(View.GONE);
				fragment.listView.collapseGroup(groupPosition);
				fragment.expandedGroup = -1;
				fragment.groupTitleShown = false;
			} else {
				// When switching groups, the old group is collapsed first; the title view stays
				// visible, so groupTitleShown is left as is.
				fragment.listView.collapseGroup(fragment.expandedGroup);
				fragment.listView.expandGroup(groupPosition);
				fragment.listView.setSelectedGroup(groupPosition);
				fragment.expandedGroup = groupPosition;
			}
			// Returning true stops the list's own toggle from undoing these expand and collapse
			// calls.
			return true;
		}
		return false;
	}
}

/*
 * Opens the room behind a tapped child row of the dating hall list.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.ExpandableListView;

final class DatingHallChildClickListener implements ExpandableListView.OnChildClickListener {

	final DatingHallFm fragment;

	DatingHallChildClickListener(DatingHallFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true marks the click as handled, so with no room adapter the tap is swallowed;
		// after opening a room it returns false and leaves default handling in place.
		if (fragment.roomAdapter == null) {
			return true;
		}
		fragment.openRoom(groupPosition, childPosition);
		return false;
	}
}

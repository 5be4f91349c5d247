/*
 * Reacts to pager page changes: hides the keyboard, stores the position in the static
 * ServiceHallFm.selectedTab and checks the matching radio button.
 */
package com.zenvevel.android.view.servicehall;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;

public final class TabPageChangeListener implements OnIndexSelectedListener {
		
		final ServiceHallFm fragment;
		
		public TabPageChangeListener(ServiceHallFm fragment) {
			this.fragment = fragment;
		}

		@Override
		public final void onIndexSelected(int position) {
			GlobalUtils.hideKeyboardFromActivity(fragment.getActivity());
			int index = position;
			// The keyboard is hidden even when the tabs are not yet bound, but the index is
			// recorded only once they are.
			if (fragment.demandTab == null || fragment.informationTab == null) {
				return;
			}

			ServiceHallFm.selectedTab = index;

			// Positions other than 0 and 1 are still stored in selectedTab, but they check no
			// button.
			switch (index) {
			case 0:
				fragment.demandTab.setChecked(true);
				break;
			case 1:
				fragment.informationTab.setChecked(true);
				break;
			}}
	}

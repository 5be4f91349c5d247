/*
 * Moves the pager of the given ServiceHallFm to a fixed page index when its tab is clicked; it
 * does not check any radio button itself.
 */
package com.zenvevel.android.view.servicehall;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
		
		private int tabIndex = 0;
		final ServiceHallFm fragment;

		public TabClickListener(ServiceHallFm fragment, int index) {
			this.fragment = fragment;
			tabIndex = index;
		}

		@Override
		public final void onClick(View v) {
			fragment.viewPager.setCurrentItem(tabIndex);
		}
	}

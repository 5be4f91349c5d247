/*
 * Re-checks the radio button that matches the static ServiceHallFm.selectedTab after a delay, so
 * the tab strip shows the page the pager was restored to.
 */
package com.zenvevel.android.view.servicehall;

final class RestoreTabRunnable implements Runnable {
		
		final ServiceHallFm fragment;
		
		RestoreTabRunnable(ServiceHallFm fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public final void run() {
			int index = ServiceHallFm.selectedTab;
			// Does nothing if the tabs are not bound yet.
			if (fragment.demandTab == null || fragment.informationTab == null) {
				return;
			}

			ServiceHallFm.selectedTab = index;
			
			switch (ServiceHallFm.selectedTab) {
				case 0:
					fragment.demandTab.setChecked(true);
					break;
	
				case 1:
					fragment.informationTab.setChecked(true);
					break;
	
				// Indexes other than 0 and 1 leave both buttons unchanged.
				default:
					break;
			}
		}
	}

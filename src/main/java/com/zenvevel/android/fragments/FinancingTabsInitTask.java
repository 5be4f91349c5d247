/*
 * Runnable that calls selectTab with the value the static FinancingTabsFm.selectedTab holds at the
 * moment it runs.
 */
package com.zenvevel.android.fragments;

final class FinancingTabsInitTask implements Runnable {
	
	final FinancingTabsFm financingTabsFm;
	
	
	FinancingTabsInitTask(FinancingTabsFm financingTabsFm) {
		this.financingTabsFm = financingTabsFm;
	}


	@Override
	public void run() {
		financingTabsFm.selectTab(FinancingTabsFm.selectedTab);
	}
	
}

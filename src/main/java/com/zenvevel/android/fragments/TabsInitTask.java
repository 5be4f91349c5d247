/*
 * Runnable that sets the starting tab state of the equity trading tab bar through selectTab.
 */
package com.zenvevel.android.fragments;

final class TabsInitTask implements Runnable {

	final EquityTradingTabsFm equityTradingTabsFm;
	
	TabsInitTask(EquityTradingTabsFm equityTradingTabsFm) {
		this.equityTradingTabsFm = equityTradingTabsFm;
	}


	@Override
	public void run() {
		// 默认选中第一个Tab
		equityTradingTabsFm.selectTab(0);
	}
	
}

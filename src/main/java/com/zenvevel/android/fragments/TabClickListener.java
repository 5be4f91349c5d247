/*
 * Click handler for one equity trading tab. It moves the pager to the fixed index when a pager
 * exists and always calls selectTab, so the tab bar updates even without a pager.
 */
package com.zenvevel.android.fragments;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
	
	final EquityTradingTabsFm equityTradingTabsFm;
	
	public TabClickListener(EquityTradingTabsFm equityTradingTabsFm, int tabIndex) {
		this.equityTradingTabsFm = equityTradingTabsFm;
		this.tabIndex = tabIndex;
	}

	private int tabIndex = 0;
	
	
	@Override
	public void onClick(View v) {
		if (equityTradingTabsFm.viewPager != null) {
			equityTradingTabsFm.viewPager.setCurrentItem(tabIndex);
		}
		equityTradingTabsFm.selectTab(tabIndex);
	}
	
}

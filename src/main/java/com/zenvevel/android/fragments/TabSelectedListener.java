/*
 * Forwards an index picked on the equity trading tab bar straight to selectTab, with no extra
 * handling for any index.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnIndexSelectedListener;

public final class TabSelectedListener implements OnIndexSelectedListener {
	
	final EquityTradingTabsFm equityTradingTabsFm;
	
	public TabSelectedListener(EquityTradingTabsFm equityTradingTabsFm) {
		this.equityTradingTabsFm = equityTradingTabsFm;
	}

	
	@Override
	public void onIndexSelected(int index) {
		equityTradingTabsFm.selectTab(index);
	}
	
}

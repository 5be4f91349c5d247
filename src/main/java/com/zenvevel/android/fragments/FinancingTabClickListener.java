/*
 * Click handler for one financing tab: it moves the pager to its fixed index and shows the search
 * icon only for the tab at index 1, hiding it for every other index.
 */
package com.zenvevel.android.fragments;

import android.view.View;

public final class FinancingTabClickListener implements View.OnClickListener {
	
	final FinancingTabsFm financingTabsFm;
	
	public FinancingTabClickListener(FinancingTabsFm financingTabsFm, int tabIndex) {
		this.financingTabsFm = financingTabsFm;
		this.tabIndex = tabIndex;
	}

	/**
	 * The constructor's value wins, because field initializers run before the constructor body
	 * even though this one is declared later.
	 */
	private int tabIndex = 0;

	@Override
	public void onClick(View v) {
		financingTabsFm.viewPager.setCurrentItem(tabIndex);
		if (1 == tabIndex) {
			financingTabsFm.searchImage.setVisibility(View.VISIBLE);
		} else {
			financingTabsFm.searchImage.setVisibility(View.INVISIBLE);
		}
	}
	
	
}

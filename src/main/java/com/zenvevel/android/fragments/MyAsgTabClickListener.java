/*
 * Click handler for one holdings tab, bound to a fixed tab index at construction.
 */
package com.zenvevel.android.fragments;

import android.view.View;

public final class MyAsgTabClickListener implements View.OnClickListener {
	
	final MyAsgTabsFm myAsgTabsFm;
	
	public MyAsgTabClickListener(MyAsgTabsFm myAsgTabsFm, int tabIndex) {
		this.myAsgTabsFm = myAsgTabsFm;
		this.tabIndex = tabIndex;
	}
	
	private int tabIndex = 0;

	@Override
	public void onClick(View v) {
		// The pager is optional, but onPageSelected always runs.
		if (myAsgTabsFm.viewPager != null) {
			myAsgTabsFm.viewPager.setCurrentItem(tabIndex);
		}
		myAsgTabsFm.onPageSelected(tabIndex);
	}
	
}

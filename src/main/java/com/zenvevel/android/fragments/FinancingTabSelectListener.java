/*
 * Reacts to a tab index chosen in the financing tab bar. The keyboard is hidden first, index 1
 * also updates the invest handler, and then selectTab marks the chosen tab.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;

public final class FinancingTabSelectListener implements OnIndexSelectedListener {

	final FinancingTabsFm financingTabsFm;
	
	public FinancingTabSelectListener(FinancingTabsFm financingTabsFm) {
		this.financingTabsFm = financingTabsFm;
	}

	@Override
	public void onIndexSelected(int index) {
		GlobalUtils.hideKeyboardFromActivity(financingTabsFm.getActivity());
		// 第二个标签需要额外处理
		if (1 == index) {
			financingTabsFm.investHandler.update();
		}
		financingTabsFm.selectTab(index);
	}
	
}

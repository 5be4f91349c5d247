/*
 * Click handler that closes the financing base-info fragment through finishFragment; the clicked
 * view itself is ignored.
 */
package com.zenvevel.android.fragments;

import android.view.View;

final class BaseInfoClickListener implements View.OnClickListener {
	
	final FinancingBaseInfoFm financingBaseInfoFm;
	
	BaseInfoClickListener(FinancingBaseInfoFm financingBaseInfoFm) {
		this.financingBaseInfoFm = financingBaseInfoFm;
	}


	@Override
	public void onClick(View v) {
		financingBaseInfoFm.finishFragment();
	}
	
	
}

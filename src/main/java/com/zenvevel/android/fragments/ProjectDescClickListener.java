/*
 * Click handler that closes the financing project description fragment via finishFragment,
 * whichever view it is set on.
 */
package com.zenvevel.android.fragments;

import android.view.View;

final class ProjectDescClickListener implements View.OnClickListener {
	
	final FinancingProjectDescFm financingProjectDescFm;
	
	ProjectDescClickListener(FinancingProjectDescFm financingProjectDescFm) {
		this.financingProjectDescFm = financingProjectDescFm;
	}


	@Override
	public void onClick(View v) {
		financingProjectDescFm.finishFragment();
	}
	
	
}

/*
 * Dialog click handler for the deal-trust detail screen: only the left button re-queries trust
 * status, and any other button does nothing here.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class DealTrustBackListener implements DialogClickListener {
	final DealTrustDetailFm owner;
	
	DealTrustBackListener(DealTrustDetailFm owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if(R.id.btnLeft == v.getId()){
			owner.queryTrustStatus();
		}
	}

}

/*
 * Dialog button handler for the direct-transfer confirm screen: only a button whose id is R.id.ok
 * makes the fragment run update, and any other button id does nothing here.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class ConfirmClickListener implements DialogClickListener {
	
	final DirectTransferConfirmTrustFm directTransferConfirmFm;
	
	ConfirmClickListener(DirectTransferConfirmTrustFm directTransferConfirmFm) {
		this.directTransferConfirmFm = directTransferConfirmFm;
	}


	@Override
	public void onClick(View v) {
		if(R.id.ok == v.getId()){
			directTransferConfirmFm.update();
		}
	}
	
}

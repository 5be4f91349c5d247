/*
 * Dialog button handler that refreshes the direct-transfer confirm screen after an OK press, but
 * only when the string given at construction equals the fragment's pwd_error resource.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class ConfirmPwdClickListener implements DialogClickListener {
	
	final DirectTransferConfirmTrustFm directTransferConfirmFm;
	private final String expectedPwd;
	
	ConfirmPwdClickListener(DirectTransferConfirmTrustFm directTransferConfirmFm, String expectedPwd) {
		this.directTransferConfirmFm = directTransferConfirmFm;
		this.expectedPwd = expectedPwd;
	}


	@Override
	public void onClick(View v) {
		if(R.id.ok == v.getId()){
			// The resource string is the receiver of equals, so a null expectedPwd fails the check
			// instead of throwing.
			if(directTransferConfirmFm.getString(R.string.pwd_error).equals(expectedPwd)){
				// 刷新页面
				directTransferConfirmFm.update();
			}
		}
	}
	
}

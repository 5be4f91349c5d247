/*
 * Dialog button handler that refreshes the entrust confirm screen after OK, but only when the
 * string given at construction equals the fragment's pwd_error resource.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class MyAsgPwdErrorClickListener implements DialogClickListener {
	
	final MyAsgConfirmEntrustFm myAsgConfirmEntrustFm;
	private final String expectedPwd;

	MyAsgPwdErrorClickListener(MyAsgConfirmEntrustFm myAsgConfirmEntrustFm, String expectedPwd) {
		this.myAsgConfirmEntrustFm = myAsgConfirmEntrustFm;
		this.expectedPwd = expectedPwd;
	}

	@Override
	public void onClick(View v) {
		if(R.id.ok == v.getId()){
			// The resource string is the receiver of equals, so a null expectedPwd fails the check
			// instead of throwing.
			if(myAsgConfirmEntrustFm.getString(R.string.pwd_error).equals(expectedPwd)){
				// 更新界面
				myAsgConfirmEntrustFm.update();
			}
		}
	}
	
}

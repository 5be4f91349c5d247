/*
 * Dialog button handler for the entrust confirm screen: a press on the R.id.ok button calls update
 * on the fragment, and any other button id leaves it alone.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class MyAsgConfirmClickListener implements DialogClickListener {
	
	final MyAsgConfirmEntrustFm myAsgConfirmEntrustFm;
	
	MyAsgConfirmClickListener(MyAsgConfirmEntrustFm myAsgConfirmEntrustFm) {
		this.myAsgConfirmEntrustFm = myAsgConfirmEntrustFm;
	}


	@Override
	public void onClick(View v) {
		if(R.id.ok == v.getId()){
			// 刷新界面
			myAsgConfirmEntrustFm.update();
		}
	}
	
}

/*
 * On OK, calls ActivityCollector's finishAll and then opens the trust agreement list in a new
 * PublicFmActivity, with a back button and trustType "2".
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

final class MyAsgTrustListClickListener implements DialogClickListener {
	
	final MyAsgConfirmEntrustFm myAsgConfirmEntrustFm;
	
	MyAsgTrustListClickListener(MyAsgConfirmEntrustFm myAsgConfirmEntrustFm) {
		this.myAsgConfirmEntrustFm = myAsgConfirmEntrustFm;
	}


	@Override
	public void onClick(View v) {
		// 跳转到协议列表
		if(R.id.ok == v.getId()){

			ActivityCollector.getInstance().finishAll();
			Intent intent = new Intent(myAsgConfirmEntrustFm.context, PublicFmActivity.class);
			intent.putExtra("isBackShow", true);
			intent.putExtra("Class", MyTrustList.class);
			// trustType is passed as a String; unlike the direct-transfer listener, no
			// slideToFinish extra is set.
			intent.putExtra("trustType", "2");
			myAsgConfirmEntrustFm.startActivity(intent);
		}
	}
	
}

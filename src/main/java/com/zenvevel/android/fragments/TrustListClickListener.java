/*
 * On OK, opens the trust agreement list in a new PublicFmActivity with trustType "1", a back
 * button and slide-to-finish turned off, then calls ActivityCollector's finishAll.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

final class TrustListClickListener implements DialogClickListener {
	
	final DirectTransferConfirmTrustFm directTransferConfirmFm;
	
	TrustListClickListener(DirectTransferConfirmTrustFm directTransferConfirmFm) {
		this.directTransferConfirmFm = directTransferConfirmFm;
	}


	@Override
	public void onClick(View v) {
		if(R.id.ok == v.getId()){
			//跳转到协议列表页面
			Intent intent = new Intent(directTransferConfirmFm.context, PublicFmActivity.class);
			intent.putExtra("isBackShow", true);
			intent.putExtra("slideToFinish", false);
			intent.putExtra("Class", MyTrustList.class);
			intent.putExtra("trustType", "1");
			directTransferConfirmFm.startActivity(intent);
			// finishAll runs after startActivity here, the opposite order to
			// MyAsgTrustListClickListener.
			ActivityCollector.getInstance().finishAll();
		}
	}
	
}

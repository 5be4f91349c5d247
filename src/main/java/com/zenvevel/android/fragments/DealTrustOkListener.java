/*
 * When the dialog's ok button is tapped, this closes every activity tracked by ActivityCollector
 * and then opens the trust record list hosted in PublicFmActivity, using the owning fragment's
 * context to start it.
 */
package com.zenvevel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

final class DealTrustOkListener implements DialogClickListener {
	
	final DealTrustDetailFm owner;
	
	DealTrustOkListener(DealTrustDetailFm owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if (R.id.ok == v.getId()) {
			ActivityCollector.getInstance().finishAll();
			// 返回交易记录
			final Intent mytrustListActivity = new Intent(
					owner.context, PublicFmActivity.class);
			// PublicFmActivity reads these extras: back button shown, swipe-to-finish off, and
			// MyTrustList as the hosted fragment class.
			mytrustListActivity.putExtra("isBackShow", true);
			mytrustListActivity.putExtra("slideToFinish", false);
			mytrustListActivity.putExtra("Class", MyTrustList.class);
			owner.startActivity(mytrustListActivity);
		}
	}

}

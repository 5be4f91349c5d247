/*
 * Handles the left button of a dialog on the detail screen and chooses the next screen by member
 * type. Type 0 opens a web page at the registration URL. Any other type opens PublicFmActivity
 * hosting ActiveMyJGTAccountFm.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.fragments.jgtAcount.ActiveMyJGTAccountFm;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

final class AsgDetailBackListener implements DialogClickListener {
	final AsgDetail detail;

	AsgDetailBackListener(AsgDetail asgDetail) {
		this.detail = asgDetail;
	}

	@Override
	public final void onClick(View v) {
		// Clicks on any other button are ignored.
		if (R.id.btnLeft == v.getId()) {

			int memberType = GlobalState.getMemberType();
			if (0 == memberType) {
				Intent intent = new Intent(
						GlobalUtils.appContext, WebActivity.class);
				// The web activity takes its address from the "url" extra. The "isGoBackByWap"
				// flag is passed as a boxed Boolean.
				intent.putExtra("url", ApiUrls.REGISTER_JGT_URL);
				intent.putExtra("isGoBackByWap", Boolean.TRUE);
				this.detail.startActivity(intent);
			} else {
				Intent activateIntent = new Intent(
						this.detail.context,
						PublicFmActivity.class);
				// PublicFmActivity picks the fragment to host from the "Class" extra, here the
				// account activation fragment.
				activateIntent.putExtra("isBackShow", true);
				activateIntent.putExtra("slideToFinish", false);
				activateIntent.putExtra("Class", ActiveMyJGTAccountFm.class);
				this.detail.startActivity(activateIntent);
			}
		}
	}
}

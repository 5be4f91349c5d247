/*
 * Opens the refer-register screen for one contact by starting PublicFmActivity with
 * ReferRegisterFm as the Class extra and the contact as contactInfo; it does nothing when the
 * adapter has no context.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.android.data.myfriend.ContactMatchInfo;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.myfriend.ReferRegisterFm;

/**
 * 打开推荐注册页面
 */
final class ReferRegisterClickListener implements View.OnClickListener {
	
	final ContactMatchAdapter adapter;
	
	private final ContactMatchInfo info;

	ReferRegisterClickListener(ContactMatchAdapter adapter, ContactMatchInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.context != null) {
			Intent intent = new Intent(adapter.context.getApplicationContext(), PublicFmActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Class", ReferRegisterFm.class);
			intent.putExtra("contactInfo", info);
			// putExtras merges the bundle's Class entry into the intent alongside contactInfo.
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
		}
	}

}

/*
 * Handles a tap on the invite button: it tags the view with its contact and passes the view to the
 * adapter's ContactActionListener.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;

import com.zenvevel.android.data.myfriend.ContactMatchInfo;

/**
 * 邀请他人参与
 */
final class InviteClickListener implements View.OnClickListener {
	
	final ContactMatchAdapter adapter;
	
	private final ContactMatchInfo info;
	
	InviteClickListener(ContactMatchAdapter adapter, ContactMatchInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public final void onClick(View view) {
		// Set before the callback, because the callback receives only the view.
		view.setTag(this.info);
		adapter.actionListener.onContactAction(view);
	}
	
}

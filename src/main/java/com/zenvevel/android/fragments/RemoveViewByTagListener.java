/*
 * Delete action for one row of the direct-buyer table: removes the row view and drops from the
 * seller-member list the object stored as that row's tag.
 */
package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.GlobalState;

final class RemoveViewByTagListener implements View.OnClickListener {
	final ChooseBuyerFm owner;
	private final View view;
	RemoveViewByTagListener(ChooseBuyerFm owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	@Override
	public final void onClick(View v) {
		owner.directTable.removeView(view);
		owner.directTable.refreshDrawableState();
		
		GlobalState.getSellerMembers().remove(view.getTag());
	}
}

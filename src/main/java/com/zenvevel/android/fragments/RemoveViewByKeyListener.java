package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.GlobalState;

final class RemoveViewByKeyListener implements View.OnClickListener {
	final ChooseBuyerFm owner;
	private final View view;
	RemoveViewByKeyListener(ChooseBuyerFm owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	@Override
	public final void onClick(View v) {
		owner.directTable.removeView(view);
		owner.directTable.refreshDrawableState();
		// Removes the owner's selectedMember at click time, not a value bound to this row.
		GlobalState.sellerMembers.remove(owner.selectedMember);
	}
}

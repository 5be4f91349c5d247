package com.zenvevel.android.fragments;

import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.financingpackage.SelleeMemberInfo;

final class RemoveViewByKeyListener implements View.OnClickListener {
	final ChooseBuyerFm owner;
	private final View view;
	private final SelleeMemberInfo member;
	RemoveViewByKeyListener(ChooseBuyerFm owner, View view) {
		this.owner = owner;
		this.view = view;
		this.member = owner.selectedMember;
	}
	@Override
	public final void onClick(View v) {
		owner.directTable.removeView(view);
		owner.directTable.refreshDrawableState();
		// Removes the member this row was built for, kept when the row's listener was made.
		GlobalState.sellerMembers.remove(member);
	}
}

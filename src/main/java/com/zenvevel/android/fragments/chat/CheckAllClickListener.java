/*
 * Click handler for the check-all box that passes the box's new checked state to the adapter's
 * checkAll and then redraws. It does nothing until both the adapter and the box exist.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

final class CheckAllClickListener implements View.OnClickListener {
	
	final InviteMemberFriendsHolder holder;
	
	CheckAllClickListener(InviteMemberFriendsHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (null == holder.adapter) {
			return;
		}
		if (null == holder.checkBox) {
			return;
		}
		holder.adapter.checkAll(holder.checkBox.isChecked());
		holder.adapter.notifyDataSetChanged();
	}
}

/*
 * Dialog button handler bound to one reply, addressed by group and child index. Only the left
 * button sends the action report for that reply, and any other button does nothing here.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class FastReplyListClickListener implements DialogClickListener {

	final FastReplyListFm fragment;

	private final int groupIndex;

	private final int childIndex;

	FastReplyListClickListener(FastReplyListFm fragment, int groupIndex,
			int childIndex) {
		this.fragment = fragment;

		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public void onClick(View v) {
		if (R.id.btnLeft == v.getId()) {
			fragment.sendActionReport(groupIndex, childIndex);
		}
	}
}

/*
 * Toggles the check icon of one bank row through the icon's Boolean tag. Selecting first clears
 * the row BankListAdapter last recorded in its static selectedView, then checks this row, records
 * it and passes its BankForm to the adapter's listener. Clicking a checked row only unchecks it
 * and notifies no one.
 */
package com.zenvevel.android.fragments.jgtAcount.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zenvevel.android.R;

final class BankItemClickListener implements View.OnClickListener {
	final BankListAdapter adapter;
	private final BankItemViewHolder holder;
	private final int position;

	BankItemClickListener(BankListAdapter adapter, BankItemViewHolder holder,
			int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Searched inside the clicked layout, so choosenIcon must be a descendant of layout_bank;
		// a null tag makes the click do nothing.
		ImageView checkIcon = (ImageView) v.findViewById(R.id.choosenIcon);
		// 选中
		if (checkIcon.getTag() != null && !(Boolean) checkIcon.getTag()) {
			// 取消上次选中
			BankListAdapter.clearSelection();
			// 本次选中
			checkIcon.setImageResource(R.drawable.video_ok);
			BankListAdapter.selectedView = holder.layout;
			checkIcon.setTag(true);
			adapter.listener.onBankSelected(adapter.getBankForm(position));
			// 取消选中
		} else if (checkIcon.getTag() != null && (Boolean) checkIcon.getTag()) {
			checkIcon.setImageResource(R.drawable.checkbox_normal);
			checkIcon.setTag(false);
		}
	}

}

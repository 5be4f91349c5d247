/*
 * Opens the detail screen for a tapped list row. The package type chooses between AsgDetail and
 * PkgDetail.
 */
package com.zenvevel.android.fragments.reservation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.view.PublicFmActivity;

final class InvestZoneItemClickListener implements AdapterView.OnItemClickListener {
	final InvestZoneFm fragment;

	InvestZoneItemClickListener(InvestZoneFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The global current seller is cleared before any check, so this also happens when the
		// header row is tapped.
		GlobalState.currentSellee = null;
		Intent intent = new Intent(
				this.fragment.context, PublicFmActivity.class);
		// position 0 is the list header
		if (position == 0) {
			return;
		}
		// Rows are shifted by one because of the header, so row 1 maps to package 0. If the
		// adapter is null, the package extra is left out but the target class is still set.
		if ("0".equals(this.fragment.pkgType)) {
			if (this.fragment.tradeEquityAdapter != null) {
				intent.putExtra("asg",
						this.fragment.tradeEquityAdapter.getPackage(position - 1));
			}
			intent.putExtra("Class", AsgDetail.class);
		} else if ("2".equals(this.fragment.pkgType)) {
			if (this.fragment.financingAdapter != null) {
				intent.putExtra("pkg",
						this.fragment.financingAdapter.getPackage(position - 1));
			}
			intent.putExtra("Class", PkgDetail.class);
		}
		// For types other than "0" and "2", the intent is started without a "Class" extra.
		this.fragment.startActivity(intent);
	}
}

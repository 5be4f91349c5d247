package com.zenvevel.android.fragments.reservation;

import android.view.View;
import android.widget.PopupWindow;

import com.zenvevel.android.R;

final class InvestZoneDismissListener implements
		PopupWindow.OnDismissListener {
	final InvestZoneFm fragment;

	InvestZoneDismissListener(InvestZoneFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss() {
		// Runs only when searchDone is 0. It restores the last package type and the last state
		// filter, then shows the matching help text.
		if (this.fragment.searchDone == 0) {
			this.fragment.pkgType = this.fragment.lastPkgType;
			this.fragment.stateFilter = this.fragment.lastStateFilter;
			if ("0".equals(this.fragment.pkgType)) {
				this.fragment.selectType(this.fragment.searchHolder.subtitleText,
						R.string.HELP_ASG);
			} else if ("1".equals(this.fragment.pkgType)) {
				this.fragment.selectType(this.fragment.searchHolder.priceText,
						R.string.HELP_GIFT);
			} else if ("2".equals(this.fragment.pkgType)) {
				this.fragment.selectType(this.fragment.searchHolder.valueText,
						R.string.HELP_PKG);
			}

			// Types "0" and "1" also show every state again and the footer. Type "2" leaves
			// the footer as it is.
			if (("0".equals(this.fragment.pkgType))
					|| ("1".equals(this.fragment.pkgType))) {
				this.fragment.showAllStateViews();
				this.fragment.searchHolder.footerLayout
						.setVisibility(View.VISIBLE);
			}
			this.fragment.syncStateSelection();
		}
	}
}

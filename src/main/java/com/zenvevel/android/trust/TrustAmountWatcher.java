package com.zenvevel.android.trust;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the required amount after every edit, including setText calls made by RightsTrustBuyView
 * itself.
 */
final class TrustAmountWatcher implements TextWatcher {
	final RightsTrustBuyView trustView;
	TrustAmountWatcher(RightsTrustBuyView view) {
		this.trustView = view;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		trustView.refreshAsgPrice();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}

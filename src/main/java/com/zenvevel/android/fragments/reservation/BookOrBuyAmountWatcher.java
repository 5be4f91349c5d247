/*
 * Recomputes the order total whenever the quantity field changes: unit price times count,
 * formatted into the total label, then the bottom amount is refreshed.
 */
package com.zenvevel.android.fragments.reservation;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvevel.android.util.text.TextFormatUtil;

final class BookOrBuyAmountWatcher implements TextWatcher {
	final BookOrBuyEntrust entrust;

	BookOrBuyAmountWatcher(BookOrBuyEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Keeps the cursor at the end of the field after every edit.
		this.entrust.countEdit
				.setSelection(this.entrust.countEdit.length());
		String countText = this.entrust.countEdit.getText()
				.toString();
		// multiply2 takes both operands as strings, so the numeric unit price is first turned into
		// text, for example 2.5 as "2.5", before it is multiplied by the typed count.
		this.entrust.totalMoney = TextFormatUtil.multiply2(
				String.valueOf(this.entrust.unitPriceValue), countText);
		this.entrust.totalPrice.setText(TextFormatUtil.formatDecimal(this.entrust.totalMoney));
		this.entrust.updateBottomAmount();
	}

	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {

	}
}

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
	public final void afterTextChanged(Editable paramEditable) {
		// Keeps the cursor at the end of the text after every edit.
		this.entrust.countEdit
				.setSelection(this.entrust.countEdit.length());
		String countText = this.entrust.countEdit.getText()
				.toString();
		// The unit price is turned into a string and passed with the raw count text to multiply2.
		// The result feeds both the formatted total and the bottom amount.
		this.entrust.totalMoney = TextFormatUtil.multiply2(
				new StringBuilder(String.valueOf(this.entrust.unitPriceValue))
						.toString(), countText);
		String str = TextFormatUtil.formatDecimal(this.entrust.totalMoney);
		this.entrust.totalPrice.setText(str);
		this.entrust.updateBottomAmount();
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {

	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {

	}
}

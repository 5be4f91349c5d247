/*
 * Text watcher that recomputes the service fee for the transfer form on every change, with earlier
 * branches taking priority. A price starting with "." is reformatted, and empty fields show the
 * lin string. A missing buyer choice, a price of exactly "0" or a count over the max stop short of
 * a request. Only onTextChanged does work; the other two callbacks are empty.
 */
package com.zenvevel.android.fragments;

import java.math.BigInteger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvevel.android.R;
import com.zenvevel.android.util.text.TextFormatUtil;

final class RightsTransferTextWatcher implements TextWatcher {
    final MyRightsTransferEntrustFm fragment;

    RightsTransferTextWatcher(MyRightsTransferEntrustFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // indexOf(".") == 0 catches a price such as ".5" whose first character is the point; that
        // text is passed through formatTwoDecimals and written back before anything else is
        // checked.
        if ((fragment.priceInput.getText().toString().indexOf(".")) == 0) {
            String price = TextFormatUtil.formatTwoDecimals(fragment.priceInput.getText().toString());
            fragment.priceInput.setText(price);
        } else if ("".equals(fragment.priceInput.getText().toString())
                || "".equals(fragment.countInput.getText().toString())) {
            // Same display as the count watcher: fee and total both show lin when price or count
            // is empty.
            fragment.serviceFeeView.setText(fragment.getString(R.string.lin));
            String value = (fragment.context.getString(R.string.total_price).replace("{0}", fragment.getString(R.string.lin)));
            fragment.totalPriceView.setText(value);
        } else {
            String price = fragment.priceInput.getText().toString();
            // Unlike the count watcher, this branch only shows the message and leaves the count in
            // place.
            if (fragment.chooseType == 0) {
                fragment.showMessage(fragment.getString(R.string.please_choose_buyer));
            } else if ((fragment.priceInput.getText().toString().indexOf(".")) == 0) {
                String counteringPrice = TextFormatUtil.formatTwoDecimals(fragment.priceInput.getText().toString());
                fragment.priceInput.setText(counteringPrice);
            } else if ("0".equals(price)) {
                fragment.serviceFeeView.setText(fragment.getString(R.string.lin));
                String value = (fragment.context.getString(R.string.total_price).replace("{0}", fragment.getString(R.string.lin)));
                fragment.totalPriceView.setText(value);
            } else if (new BigInteger(fragment.countInput.getText().toString()).compareTo(
                    BigInteger.valueOf(Integer.valueOf(fragment.myEquity.getMaxSellCount()))) > 0) {
                // A count above the max sell count typed while the price was empty passed the
                // count watcher unchecked; it is refused here, before any fee is asked for it.
                fragment.showMessage(fragment.getString(R.string.beyond_max_scope));
                // Clearing the count here leaves the fee and total views as they were.
                fragment.countInput.setText("");
            } else {
                // Unlike the count watcher there is no selectedIndex check here, so every
                // qualifying change sends a fee request, and selectedIndex is not updated.
                MyRightsTransferEntrustFm.requestServiceFee(fragment, fragment.productId,
                        Integer.valueOf(fragment.countInput.getText().toString()),
                        Double.valueOf(fragment.priceInput.getText().toString()),
                        fragment.chooseType);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}

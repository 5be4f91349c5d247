/*
 * Text watcher for the transfer entrust form that checks the count against the equity's max sell
 * count and asks for a service fee when the count changes. On each change it either shows the lin
 * string in the fee and total views, clears the count with a message, or requests the fee.
 * Afterwards it rewrites a non-empty price through the two-decimal formatter.
 */
package com.zenvevel.android.fragments;

import java.math.BigInteger;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvevel.android.R;
import com.zenvevel.android.util.text.TextFormatUtil;

final class RightsTransferCountWatcher implements TextWatcher {
    final MyRightsTransferEntrustFm fragment;

    RightsTransferCountWatcher(MyRightsTransferEntrustFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If either price or count is empty, the fee view and the total_price template both get
        // the lin string in place of a value.
        if ("".equals(fragment.priceInput.getText().toString())
                || "".equals(fragment.countInput.getText().toString())) {
            fragment.serviceFeeView.setText(fragment.getString(R.string.lin));
            // The total_price string holds a "{0}" slot that is filled by plain string
            // replacement.
            String value = (fragment.context.getString(R.string.total_price).replace("{0}", fragment.getString(R.string.lin)));
            fragment.totalPriceView.setText(value);
        } else {
            // With chooseType 0 the please_choose_buyer message is shown and the typed count is
            // erased.
            if (fragment.chooseType == 0) {
                fragment.showMessage(fragment.getString(R.string.please_choose_buyer));
                fragment.countInput.setText("");
            } else if (new BigInteger(fragment.countInput.getText().toString()).compareTo(
                    BigInteger.valueOf(Integer.valueOf(fragment.myEquity.getMaxSellCount()))) > 0) {
                // The count was compared as a BigInteger, so a long digit string such as
                // 99999999999 against a max of 500 is still judged larger instead of overflowing
                // int.
                fragment.showMessage(fragment.getString(R.string.beyond_max_scope));
                fragment.countInput.setText("");
                fragment.serviceFeeView.setText(fragment.getString(R.string.lin));
                String value = (fragment.context.getString(R.string.total_price).replace("{0}", fragment.getString(R.string.lin)));
                fragment.totalPriceView.setText(value);
            } else if (fragment.selectedIndex != Integer.valueOf(fragment.countInput.getText().toString())) {
                MyRightsTransferEntrustFm.requestServiceFee(fragment, fragment.productId,
                        Integer.valueOf(fragment.countInput.getText().toString()),
                        Double.valueOf(fragment.priceInput.getText().toString()),
                        fragment.chooseType);
                // Stored after the request, so the next change is compared with the count just
                // sent.
                fragment.selectedIndex = (Integer.valueOf(fragment.countInput.getText().toString()));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a non-empty price is reformatted; an empty field is left as it is.
        if (!"".equals(fragment.priceInput.getText().toString())) {
            String price = TextFormatUtil.formatTwoDecimals(fragment.priceInput.getText().toString());
            fragment.priceInput.setText(price);
        }
    }

}

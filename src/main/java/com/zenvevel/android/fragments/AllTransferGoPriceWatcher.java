/*
 * Watches the floor-price field of the transfer form. A price that starts with "." is rewritten to
 * two decimals and nothing else happens. An empty price or count, or the exact text "0", resets
 * the fee and total labels to the lin string. A count above the product maximum is refused and
 * cleared for non-QYFE equity. Every other edit calls requestFee with the current count and price,
 * and, unlike the count watcher, this path never updates fragment.count.
 */
package com.zenvevel.android.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvevel.android.R;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.math.BigInteger;

/**
 * 底价监听.
 * 
 */
final class AllTransferGoPriceWatcher implements TextWatcher
{
    final AllTransferGoTrustFm fragment;

    AllTransferGoPriceWatcher(AllTransferGoTrustFm fm)
    {
        fragment = fm;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // For example, ".5" has "." at index 0, so it is reformatted and the method returns
        // without touching the fee. The setText fires the price field's watchers again on the new
        // text.
        if (fragment.licensorPriceInput.getText().toString().indexOf(".") == 0)
        {
            String formattedPrice = TextFormatUtil
                    .formatTwoDecimals(fragment.licensorPriceInput.getText().toString());
            fragment.licensorPriceInput.setText(formattedPrice);
            return;
        }
        // With either field empty no fee can be computed, so both labels show the lin string, the
        // total through the {0} placeholder of total_price.
        if ("".equals(fragment.licensorPriceInput.getText().toString())
                || "".equals(fragment.licensorNumInput.getText().toString()))
        {
            fragment.serviceFeeView.setText(fragment.getString(R.string.lin));
            String totalText = fragment.context
                    .getString(R.string.total_price).replace("{0}",
                            fragment.getString(R.string.lin));
            fragment.totalPriceView.setText(totalText);
        }
        else
        {
            String inputPrice = fragment.licensorPriceInput.getText().toString();
            if (inputPrice.indexOf(".") == 0)
            {
                String formattedPrice = TextFormatUtil.formatTwoDecimals(fragment.licensorPriceInput
                        .getText().toString());
                fragment.licensorPriceInput.setText(formattedPrice);
            }
            else if ("0".equals(inputPrice))
            {
                // Only the exact text "0" skips the recalculation. "0.0" or "00" still reaches
                // requestFee.
                fragment.serviceFeeView.setText(fragment.getString(R.string.lin));
                String totalText = fragment.context
                        .getString(R.string.total_price).replace("{0}",
                                fragment.getString(R.string.lin));
                fragment.totalPriceView.setText(totalText);
            }
            else if (new BigInteger(fragment.licensorNumInput.getText().toString()).compareTo(
                    BigInteger.valueOf(fragment.product.getMaxBuyCount())) > 0
                    && !"QYFE".equals(fragment.product.getEquityType()))
            {
                // A count typed above the maximum while the price was empty passed the count
                // watcher unchecked; it is refused here, before any fee is asked for it.
                fragment.showMessage(fragment.getString(R.string.beyond_max_scope));
                fragment.licensorNumInput.setText("");
            }
            else
            {
                // The raw texts are parsed with Integer.valueOf and Double.valueOf, so a
                // non-numeric count or price throws NumberFormatException out of the watcher. A
                // count that reaches this call is at most the maximum, unless the equity type is
                // QYFE.
                fragment.requestFee(fragment.productId,
                        Integer.valueOf(fragment.licensorNumInput.getText().toString()),
                        Double.valueOf(fragment.licensorPriceInput.getText().toString()));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}

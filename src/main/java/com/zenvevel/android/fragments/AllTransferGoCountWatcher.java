/*
 * Keeps the service fee and total labels in step with the share-count field of the transfer form.
 * If the price or the count is empty, both labels fall back to the lin string. A count above the
 * product maximum is refused and cleared, unless the equity type is QYFE. Otherwise a fee is
 * requested only when the count differs from the last one sent. After every change the price text
 * is rewritten through formatTwoDecimals.
 */
package com.zenvevel.android.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvevel.android.R;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.math.BigInteger;

/**
 * 份数监听.
 * 
 */
final class AllTransferGoCountWatcher implements TextWatcher
{
    final AllTransferGoTrustFm fragment;

    AllTransferGoCountWatcher(AllTransferGoTrustFm fm)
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
        // Used only by the over-maximum branch, to hold the reset total text.
        String price;
        // 当单价为空，或者数量为空时，做特殊判断处理
        if ("".equals(fragment.licensorPriceInput.getText().toString())
                || "".equals(fragment.licensorNumInput.getText().toString()))
        {
            fragment.serviceFeeView.setText(fragment.getString(R.string.lin));
            // The total label is the total_price string with its {0} placeholder replaced by the
            // lin string.
            String totalText = fragment.context
                    .getString(R.string.total_price).replace("{0}",
                            fragment.getString(R.string.lin));
            fragment.totalPriceView.setText(totalText);
        }
        else
        { // 当单价和数量都不为空时，数量有变化时，重新计算服务费和总价
            // Comparing as BigInteger keeps a long digit string from overflowing before the check.
            // For example, with a maximum of 10, typing 12 gives compareTo 1, so the count is
            // rejected.
            if (new BigInteger(fragment.licensorNumInput.getText().toString()).compareTo(
                    BigInteger.valueOf(fragment.product.getMaxBuyCount())) > 0
                    && !"QYFE".equals(fragment.product.getEquityType()))
            {
                fragment.showMessage(fragment.getString(R.string.beyond_max_scope));
                // Clearing the count fires the watchers on that field again, and with an empty
                // count they take the reset branch.
                fragment.licensorNumInput.setText("");
                fragment.serviceFeeView.setText(fragment.getString(R.string.lin));
                price = fragment.context
                        .getString(R.string.total_price).replace("{0}",
                                fragment.getString(R.string.lin));
                fragment.totalPriceView.setText(price);

                return;
            }
            else
            {
                // count holds the last value sent to requestFee, so an unchanged count sends no
                // new request. The reset branch above leaves count unchanged.
                if (fragment.count != Integer
                        .valueOf(fragment.licensorNumInput.getText().toString()))
                {
                    fragment.requestFee(fragment.productId,
                            Integer.valueOf(fragment.licensorNumInput.getText().toString()),
                            Double.valueOf(fragment.licensorPriceInput.getText().toString()));
                    fragment.count = Integer
                            .valueOf(fragment.licensorNumInput.getText().toString());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (!"".equals(fragment.licensorPriceInput.getText().toString()))
        {
            String formattedPrice = TextFormatUtil
                    .formatTwoDecimals(fragment.licensorPriceInput.getText().toString());
            // setText on the price field fires that field's watchers, so the price watcher can
            // request the fee again after every count edit.
            fragment.licensorPriceInput.setText(formattedPrice);
        }
    }
}

/*
 * Text watcher for the RightsTransfer price input: after each change it hides the fee figures when
 * price or count is empty. On each change a price beginning with "." is rewritten through
 * formatTwoDecimals; an empty field resets fee and total; otherwise it prompts for a buyer, resets
 * on a price of exactly "0", refuses a count above the equity's maximum, or asks for the fee with
 * the parsed price and count.
 */
package com.zenvevel.android.fragments.registration;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zenvevel.android.R;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.math.BigInteger;

/**
 * 每股单价输入框变化监听器，时时请求后台计算手续费与总价显示在界面上
 */
final class TransferPriceWatcher implements TextWatcher {

    final RightsTransfer transfer;

    TransferPriceWatcher(RightsTransfer rightsTransfer) {
        transfer = rightsTransfer;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // 被监听的输入框
        String priceStr = transfer.priceInput.getText().toString();
        String numStr = transfer.numInput.getText().toString();
        // 两个输入框如果必填项有一个为空
        if (TextUtils.isEmpty(priceStr) || TextUtils.isEmpty(numStr)) {
            // 隐藏手续费信息
            transfer.setFeeVisible(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing ".5" gives indexOf(".") 0, so only the reformatting happens on this pass
        // and no fee is requested; setText then re-runs the watchers on the new text.
        if (0 == transfer.priceInput.getText().toString().indexOf(".")) {
            String priceStr = TextFormatUtil.formatTwoDecimals(transfer.priceInput.getText().toString());
            transfer.priceInput.setText(priceStr);
        } else {
            // 如果单价或者数量为空
            if ("".equals(transfer.priceInput.getText().toString())
                    || "".equals(transfer.numInput.getText().toString())) {
                // 重置下方金额数据为0.00
                transfer.resetFeeAndTotal();
            } else {
                // With no buyer chosen the prompt shows but the count is left in place. Only the
                // literal "0" resets the figures; "0.0" or "00" is not equal to "0" and goes on to
                // the count check and fee request.
                String priceStr = transfer.priceInput.getText().toString();
                // 未选择买家
                if (0 == transfer.transferMode) {
                    // 提示
                    transfer.showMessage(transfer.getString(R.string.please_choose_buyer));
                } else if (0 == priceStr.indexOf(".")) {
                    /** 如果单价输入框中第一位为“.”*/
                    String priceJoin = TextFormatUtil.formatTwoDecimals(transfer.priceInput.getText().toString());
                    transfer.priceInput.setText(priceJoin);
                } else if ("0".equals(priceStr)) {
                    // 每股单价为0的时候 重置下方金额数据为0.00
                    transfer.resetFeeAndTotal();
                } else if (new BigInteger(transfer.numInput.getText().toString()).compareTo(
                        new BigInteger(String.valueOf(transfer.equityInfo.getMaxSellCount()))) > 0) {
                    // A count above the maximum typed while the price was empty passed the count
                    // watcher unchecked; it is refused here, before any fee is asked for it.
                    transfer.showMessage(transfer.getString(R.string.beyond_max_scope));
                    // Only the count is cleared here; the fee and total figures are not reset in
                    // this branch.
                    transfer.numInput.setText("");
                } else {
                    // 如果数量和单价都不为空
                    // 就请求后台实时计算佣金和总金额
                    // 请求网络
                    transfer.requestTransferFee(transfer.produceId, transfer.transferMode,
                        Double.valueOf(transfer.priceInput.getText().toString()),
                        Integer.valueOf(transfer.numInput.getText().toString()));
                }
            }
        }
    }
}

/*
 * Text watcher feeding RightsTransfer's fee display: on each change it reads both price and count
 * inputs, resets or hides the fee figures when either is empty, refuses the count while no buyer
 * is chosen or when it exceeds the equity's maximum sellable count, and otherwise asks the
 * transfer for the fee from produceId, transferMode, price and count. After each change it also
 * rewrites a non-empty price through formatTwoDecimals.
 */
package com.zenvevel.android.fragments.registration;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zenvevel.android.R;
import com.zenvevel.android.util.text.TextFormatUtil;

import java.math.BigInteger;

/**
 * 转让数量监听器，时时请求后台计算手续费与总价显示在界面上
 */
final class TransferCountWatcher implements TextWatcher {

    final RightsTransfer transfer;

    TransferCountWatcher(RightsTransfer rightsTransfer) {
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
        // 金额小数点后保留两位有效数字
        if (!"".equals(transfer.priceInput.getText().toString())) {
            // formatTwoDecimals decides the rewritten price text; setText re-runs the text
            // watchers on it.
            String priceJoin = TextFormatUtil.formatTwoDecimals(transfer.priceInput.getText().toString());
            transfer.priceInput.setText(priceJoin);
            // setText puts the cursor back at the start, so the selection is moved after the last
            // character to let typing continue at the end.
            transfer.priceInput.setSelection(priceJoin.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 如果单价或者数量为空
        if ("".equals(transfer.priceInput.getText().toString())
                || "".equals(transfer.numInput.getText().toString())) {
            // 重置下方金额数据为0.00
            transfer.resetFeeAndTotal();
        } else {
            // 未选择买家
            if (0 == transfer.transferMode) {
                // 提示
                transfer.showMessage(transfer.getString(R.string.please_choose_buyer));
                // transferMode 0 counts as no buyer chosen; the count is cleared so no fee is
                // requested for it.
                transfer.numInput.setText("");
            } else if (new BigInteger(transfer.numInput.getText().toString()).compareTo(
                    new BigInteger(String.valueOf(transfer.equityInfo.getMaxSellCount()))) > 0) {
                // 超过了最大可转让数量
                // 提示
                transfer.showMessage(transfer.getString(R.string.beyond_max_scope));
                // Example: with getMaxSellCount() 100, a count of 150 compares above and is
                // cleared here; exactly 100 compares equal and goes on to the fee request.
                transfer.numInput.setText("");
                // 重置下方金额数据为0.00
                transfer.resetFeeAndTotal();
            } else {
                // 否则可以计算手续费，实时显示
                transfer.requestTransferFee(transfer.produceId, transfer.transferMode,
                        Double.valueOf(transfer.priceInput.getText().toString()),
                        Integer.valueOf(transfer.numInput.getText().toString()));
            }
        }
    }
}

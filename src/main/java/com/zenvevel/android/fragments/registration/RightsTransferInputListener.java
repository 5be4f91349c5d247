/*
 * Security-code listener for RightsTransfer: a code request stores its callback in the static
 * RightsTransfer.resultHandler and calls update; confirming with btnRight hides the keyboard and
 * submits the SMS code and password.
 */
package com.zenvevel.android.fragments.registration;

import android.view.View;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.SecurityCodeListener;

/**
 * 输入监听
 */
final class RightsTransferInputListener implements SecurityCodeListener {

    final RightsTransfer transfer;

    RightsTransferInputListener(RightsTransfer rightsTransfer) {
        transfer = rightsTransfer;
    }

    @Override
    public final void onGetCode(StringResultCallback resultHandler) {
        RightsTransfer.resultHandler = resultHandler;
        transfer.update();
    }

    @Override
    public final boolean onConfirm(View viewId, String smsCode, String password) {
        // Stays true for any view other than btnRight; for btnRight, submitTransfer's result
        // decides.
        boolean cancel = true;
        if (R.id.btnRight == viewId.getId()) {
            GlobalUtils.hideKeyboardFromActivity(transfer.getActivity());
            cancel = transfer.submitTransfer(smsCode, password);
        }
        return cancel;
    }
}

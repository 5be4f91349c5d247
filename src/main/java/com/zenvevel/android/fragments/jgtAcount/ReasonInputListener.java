package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.EditListener;

final class ReasonInputListener implements EditListener {

    final ToDoMattersDetailFm fragment;

    ReasonInputListener(ToDoMattersDetailFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEditConfirm(View v, String text) {
        // Stored before any check, so even empty or rejected text becomes the fragment's
        // cancelMessage.
        this.fragment.cancelMessage = text;
        int length = text.length();
        int btnLeft = R.id.btnLeft;
        int id = v.getId();
        if ((btnLeft == id) && !"".equals(text)) {
            // Accepts 5 to 50 characters inclusive: 4 or 51 shows the input_reject_reason message
            // and stops.
            if ((length > 50) || (length < 5)) {
                this.fragment.showMessage(this.fragment.getString(R.string.input_reject_reason));
                return;
            }
            this.fragment.requestTransfer(this.fragment.applyId, text);
        }
    }

}

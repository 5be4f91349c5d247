package com.zenvevel.android.fragments.registration;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class BuyCancelClickListener implements DialogClickListener {

    final TrustDetailBuy buy;

    BuyCancelClickListener(TrustDetailBuy trustDetailBuy) {
        buy = trustDetailBuy;
    }

    @Override
    public final void onClick(View v) {
        // Only btnLeft triggers markBusyAndQuery(); any other view id does nothing in this listener.
        if (R.id.btnLeft == v.getId()) {
            buy.markBusyAndQuery();
        }
    }
}

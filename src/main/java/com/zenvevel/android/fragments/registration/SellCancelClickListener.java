/*
 * Dialog listener that calls update on its TrustDetailSell only when the clicked view is btnLeft;
 * any other view id is ignored.
 */
package com.zenvevel.android.fragments.registration;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class SellCancelClickListener implements DialogClickListener {

    final TrustDetailSell sell;

    SellCancelClickListener(TrustDetailSell trustDetailSell) {
        sell = trustDetailSell;
    }

    @Override
    public final void onClick(View v) {
        if (R.id.btnLeft == v.getId()) {
            sell.update();
        }
    }
}

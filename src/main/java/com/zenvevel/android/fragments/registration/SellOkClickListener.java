/*
 * Dialog listener that, only for the view with id ok, makes its TrustDetailSell finish its
 * fragment and then sets the global logEnabled flag to true.
 */
package com.zenvevel.android.fragments.registration;

import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

final class SellOkClickListener implements DialogClickListener {

    final TrustDetailSell sell;

    SellOkClickListener(TrustDetailSell trustDetailSell) {
        sell = trustDetailSell;
    }

    @Override
    public final void onClick(View v) {
        if (R.id.ok == v.getId()) {
            // 关闭当前Fragment
            sell.finishFragment();
            GlobalState.logEnabled = true;
        }
    }
}

/*
 * Handles messages for a FinancingPkgAdapter row; each message's data bundle is read for a
 * serialized holder under the key "holder", which is kept in the holder field. Message 1003 stores
 * msg.obj as the adapter's times list and has FinancingPkgAdapter.showCountdownTimes draw it on
 * that holder. Message 1001 hides the holder's countdown layout, and other codes do nothing.
 */
package com.zenvevel.android.fragments.reservation.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * 更新显示的handler
 * 
 */
final class UpdateHandler extends Handler {
    /**
     * 理财包的adapter
     */
    final FinancingPkgAdapter adapter;

    /**
     * view holder
     */
    FinancingPkgViewHolder holder = null;

    UpdateHandler(final FinancingPkgAdapter ad) {
        adapter = ad;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (null != msg) {
            Bundle bundle = new Bundle();
            bundle = msg.getData();
            holder = (FinancingPkgViewHolder) bundle.getSerializable("holder");
        }

        switch (msg.what) {
            case 1003:
                adapter.times = (ArrayList) msg.obj;
                FinancingPkgAdapter.showCountdownTimes(adapter, holder);
                break;
            case 1001:
                holder.countdownLayout.setVisibility(View.GONE);

                break;
            default:
        }
    }
}

/*
 * Handler for a PkgDetailView's countdown. Message 1001 hides the owner's countdown layout, but
 * only when a countdown exists. Message 1003 stores the List<String> in msg.obj as the owner's
 * countDownParts and then calls showCountDown. Other codes are ignored.
 */
package com.zenvevel.android.trust;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class CountDownHandler extends Handler {

    /**
	 * 原view.
	 */
    final PkgDetailView    owner;

    CountDownHandler(PkgDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1001:
                // 倒计时结束
                if (this.owner.countDown != null) {
                    this.owner.countDownLayout.setVisibility(View.GONE);
                }
                break;
            case 1003:
                // An unchecked cast, so an obj that is not a List throws ClassCastException here.
                this.owner.countDownParts = (List<String>) msg.obj;

                this.owner.showCountDown();
                break;
            default:
                break;
        }
    }

}

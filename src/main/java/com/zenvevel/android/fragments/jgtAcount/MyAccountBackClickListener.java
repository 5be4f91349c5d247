package com.zenvevel.android.fragments.jgtAcount;

import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;

/**
 * 我的有机通账户界面返回事件监听器
 *
 */
final class MyAccountBackClickListener implements DialogClickListener {

    final MyJGTAccountFm fragment;

    MyAccountBackClickListener(MyJGTAccountFm _fragment) {
        super();
        fragment = _fragment;
    }

    /**
     * Only the left dialog button asks for the safe exit through MyJGTAccountFm.requestSafetyExit; other buttons do
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btnLeft == v.getId()) {
            MyJGTAccountFm.requestSafetyExit(fragment);
        }
    }
}

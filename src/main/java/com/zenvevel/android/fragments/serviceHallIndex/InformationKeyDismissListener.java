/*
 * Closes the information fragment's popup window when the back key goes down while the window is
 * showing. It always returns false, so the key event is not consumed and later handlers still
 * receive it.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import android.view.KeyEvent;
import android.view.View;

/**
 * 处理返回键时dialog的关闭
 */
final class InformationKeyDismissListener implements View.OnKeyListener {
    final InformationFm fragment;

    InformationKeyDismissListener(final InformationFm emFragment) {
        fragment = emFragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && fragment.popupWindow.isShowing()) {
        	fragment.popupWindow.dismiss();
        }
        return false;
    }
}

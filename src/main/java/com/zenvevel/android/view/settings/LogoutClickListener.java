/*
 * Asks for confirmation before logging out. A click shows a ConfirmDialog with the logout tip. The
 * fragment is the dialog's ConfirmClickListener and does the actual logout in its onClicked.
 */
package com.zenvevel.android.view.settings;

import android.view.View;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.ConfirmDialog;
import com.zenvevel.android.util.ui.CustomToast;

final class LogoutClickListener implements View.OnClickListener {
    final SettingsFm fragment;
    
    LogoutClickListener(SettingsFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // getActivity is null when the fragment is not attached, so no dialog can be built. The
        // click is then only logged, plus a toast when BlossomApp.isRunning is set.
        if (null == fragment.getActivity()) {
            SettingsFm.logger.logError("logout", "null");
            
            if (BlossomApp.isRunning) {
                CustomToast.makeToast(GlobalUtils.getAppContext(), "测试环境，设置null", Toast.LENGTH_SHORT);
            }
        } else {
            try {
                ConfirmDialog confirmDialog = new ConfirmDialog(
                        fragment.getActivity());
                confirmDialog.setMessage(R.string.logout_tips);
                confirmDialog.setClickListener(fragment);
                confirmDialog.show();
            } catch (Exception e) {
                SettingsFm.logger.logError("logout", e.toString());
            }
        }
    }
}

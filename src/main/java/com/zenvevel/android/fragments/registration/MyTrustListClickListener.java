/*
 * Dialog listener for RightsTransfer: on the ok button it finishes every activity tracked by
 * ActivityCollector, then starts PublicFmActivity, telling it through extras to show MyTrustList
 * with the back button and trust type "2".
 */
package com.zenvevel.android.fragments.registration;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.view.ActivityCollector;
import com.zenvevel.android.view.PublicFmActivity;

/**
 * 对话框确认后跳转到我的委托列表的监听事件
 */
final class MyTrustListClickListener implements DialogClickListener {

    final RightsTransfer transfer;

    MyTrustListClickListener(RightsTransfer rightsTransfer) {
        transfer = rightsTransfer;
    }

    @Override
    public final void onClick(View v) {
        if (R.id.ok == v.getId()) {
            // 关闭所有的activity
            ActivityCollector.getInstance().finishAll();
            Intent intent = new Intent(transfer.context, PublicFmActivity.class);
            intent.putExtra("isBackShow", true);
            intent.putExtra("Class", MyTrustList.class);
            // trustType is put as the string "2", not an int, so a reader must take it with
            // getStringExtra.
            intent.putExtra("trustType", "2");
            transfer.startActivity(intent);
        }
    }
}

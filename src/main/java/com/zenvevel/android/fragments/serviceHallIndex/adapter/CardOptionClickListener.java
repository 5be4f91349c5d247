/*
 * Click handler for a card option row. It records the row position on the adapter and opens a new
 * ServiceOptionDialog showing that category's title, children and current key. The adapter is set
 * as the dialog's result listener, so the confirmed choice returns to CardOptionAdapter.onResult.
 */
package com.zenvevel.android.fragments.serviceHallIndex.adapter;

import android.view.View;

import com.zenvevel.android.data.servicehall.HarborConstantInfo;
import com.zenvevel.android.fragments.serviceHallIndex.ServiceOptionDialog;

final class CardOptionClickListener implements View.OnClickListener {
    final CardOptionAdapter adapter;

    private final int position;

    CardOptionClickListener(CardOptionAdapter checkableTypeAdapter,
                            int position) {
        this.adapter = checkableTypeAdapter;

        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // 记录当前点击的位置
        adapter.selectedPosition = position;

        // getOption returns null for an out-of-range position; this handler relies on the row
        // being valid.
        HarborConstantInfo info = adapter.getOption(position);
        adapter.currentChildren = info.getChild();

        // 创建新的 ServiceOptionDialog , 显示可选项
        adapter.dialog = new ServiceOptionDialog(adapter.context);
        adapter.dialog.setSelectListener(adapter);
        adapter.dialog.setData(info.getText(),
                info.getChild(),
                info.getKey());
        adapter.dialog.show();
    }
}

package com.zenvevel.android.adapter.chat;

import android.view.View;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.BubbleDialog;
import com.zenvevel.android.util.ui.TaggedValue;

/**
 * Shows a one-entry delete bubble menu over a file row on long press; choosing the entry passes
 * the position captured at bind time to DeleteListener.
 */
final class FileLongClickListener implements View.OnLongClickListener {

    final ChatDocumentAdapter adapter;

    private final int position;

    FileLongClickListener(ChatDocumentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.popupMenu = new BubbleDialog(adapter.context);
        // 响应长按事件
        int paddingTop = GlobalUtils.getStatusBarHeight(adapter.context);
        int[] screenLocationXandY = new int[2];
        view.getLocationOnScreen(screenLocationXandY);
        // Flips the arrow upward when the row's top lies less than 100 px below the status bar; a
        // top of 130 with a 50 px bar gives -20.
        if (screenLocationXandY[1] - paddingTop - 100 < 0) {
            adapter.popupMenu.setArrowUp();
        }
        TaggedValue[] data = new TaggedValue[] {new TaggedValue(R.string.chat_del, 0)};
        adapter.popupMenu.showBubble(view, data, new DeleteListener(adapter, position));

        // Returning true consumes the long press, so no click fires after it.
        return true;
    }

}

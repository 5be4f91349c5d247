/*
 * Opens a one-item bubble menu beside a member row's avatar when the row's delete control is
 * tapped; choosing the item hands the row's position to KickConfirmListener.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.BubbleDialog;
import com.zenvevel.android.util.ui.TaggedValue;

final class DeleteClickListener implements View.OnClickListener {
    private final MemberViewHolder holder;
    private final int position;
    final MemberListAdapter adapter ;

    DeleteClickListener(MemberListAdapter adapter, MemberViewHolder holder, int position) {
        this.adapter = adapter ;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
		View anchor = holder.avatar;
		// Each tap replaces the adapter's popupMenu with a new dialog.
		adapter.popupMenu = new BubbleDialog(adapter.context);
		int height = GlobalUtils.getStatusBarHeight(adapter.context);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int topOffset = location[1] - height;
		// The offset is the avatar's screen top minus the status bar height, and below 100 the
		// arrow is flipped up; for example, a top of 150 with a 60 bar gives 90, so setArrowUp
		// runs.
		if ((topOffset - 100) < 0) {
			adapter.popupMenu.setArrowUp();
		}
		TaggedValue[] items = new TaggedValue[] { new TaggedValue(
				R.string.kick, 0) };
		adapter.popupMenu.showBubble(anchor, items, new KickConfirmListener(adapter, position));
    }
}

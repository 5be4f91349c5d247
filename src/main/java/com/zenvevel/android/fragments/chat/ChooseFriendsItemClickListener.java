/*
 * Handles taps in the contact picker by toggling the check flag of the ChatTarget picked from the
 * owner's targets, then redrawing the list and its count label. Checking a type-1 target that is
 * in neither initialTargets nor chosenTargets first asks isOverRoomLimit(1), and a true answer
 * leaves the row unchecked.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.data.ChatTarget;

/**
 * 联系人列表，点击事件
 */
final class ChooseFriendsItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseFriendsFm owner;

    ChooseFriendsItemClickListener(ChooseFriendsFm fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        if (view != null) {
            int id = view.getId();
            // The target is looked up by the row view's id, not by the position argument.
            ChatTarget item = this.owner.targets.get(id);
            if (item.isChecked) {
                item.isChecked = false;
            } else {
                long itemKey = item.getKey();
                int itemType = item.getType();
                if (1 == itemType && this.owner.initialTargets.get(itemKey) == null &&
                        this.owner.chosenTargets.get(itemKey) == null) {
                    if (this.owner.isOverRoomLimit(1)) {
                        return;
                    }
                }
                item.isChecked = true;
            }
            this.owner.update();
            this.owner.updateCountLabel();
        }
    }
}

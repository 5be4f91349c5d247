/*
 * Removes the chosen target at a given position: it clears its checked flag, drops it from
 * chosenTargets by key and updates the count label.
 */
package com.zenvevel.android.fragments.chat;

import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.util.ui.IndexListener;

final class ChooseFriendsRemoveListener implements IndexListener
{

    final ChooseFriendsFm fragment;

    ChooseFriendsRemoveListener(ChooseFriendsFm fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexChanged(int index)
    {
        try
        {
            // Any removal means not all targets are chosen, so select-all is cleared first.
            fragment.selectAllCheckBox.setChecked(false);
            ChatTarget target = fragment.chosenTargets.valueAt(index);
            target.isChecked = false;
            fragment.chosenTargets.remove(target.getKey());
            fragment.updateCountLabel();
        }
        catch (Exception ex)
        {
            // After a bad index, select-all has already been cleared but the targets are
            // unchanged.
            ChooseFriendsFm.logger.error("onItemClick", ex.toString());
        }
    }

}

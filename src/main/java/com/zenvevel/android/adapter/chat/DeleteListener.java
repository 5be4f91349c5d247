/*
 * Removes a row from ChatDocumentAdapter's logs and redraws the list when the delete entry of a
 * bubble menu is chosen.
 */
package com.zenvevel.android.adapter.chat;

import com.zenvevel.android.util.ui.OnItemChosenListener;

final class DeleteListener implements OnItemChosenListener {

    final ChatDocumentAdapter adapter;

    private final int position;

    DeleteListener(ChatDocumentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Ignores the chosen option and value because the menu offers only the delete entry; the
     * position captured at bind time must still index the same log.
     */
    @Override
    public final void onItemChosen(int option, Object obj) {
        this.adapter.logs.remove(position);
        this.adapter.notifyDataSetChanged();

    }


}

/*
 * Opens the file bound to a document row through ChatManager when its thumbnail is clicked, using
 * the adapter's constructor context.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.Fcfile;

final class FileClickListener implements View.OnClickListener {

    final ChatDocumentAdapter adapter;

    /**
     * Captured at bind time; a recycled row gets a new listener holding its own file.
     */
    private final Fcfile file;

    FileClickListener(ChatDocumentAdapter adapter, Fcfile file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        ChatManager.openFile(this.adapter.context, file);

    }


}

/*
 * Holds the thumbnail and name views of a ChatDocumentAdapter row, stored as the row's tag for
 * reuse.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

import com.zenvevel.android.util.ui.ImgVideoView;

final class ChatViewHolder {

    ImgVideoView imageView;

    TextView nameView;

}

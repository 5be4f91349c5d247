/*
 * Cached views of one video row, kept as the row's tag.
 */
package com.zenvevel.android.adapter.chat;

import android.view.View;
import android.widget.TextView;

final class VideoViewHolder {

	View avatarView;

	TextView thumbnail;

	TextView name;

	TextView size;

	TextView creator;
	
	TextView chooseIcon;
	
	View chooseLayout;
}

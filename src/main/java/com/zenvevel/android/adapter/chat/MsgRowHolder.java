/*
 * Caches a message row's name, avatar, content and time views for reuse.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

final class MsgRowHolder {
	TextView nameView;
	RoundImageView avatarView;
	TextView contentView;
	TextView timeView;
}

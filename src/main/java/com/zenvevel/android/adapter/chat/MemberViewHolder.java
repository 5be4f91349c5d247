/*
 * Caches the avatar, name, role and delete views of one member row.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

final class MemberViewHolder {
	RoundImageView avatar;
	TextView name;
	TextView role;
	ImageView deleteButton;
}

/*
 * Caches one search row's avatar, name and group-name views for reuse.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

final class ChatTargetViewHolder {

	RoundImageView avatar;
	
	TextView name;
	
	TextView groupName;
	
}

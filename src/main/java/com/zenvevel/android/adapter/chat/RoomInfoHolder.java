/*
 * Caches a room-information row's views in its tag and keeps the RoomInfoAdapter that created it.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

import com.zenvevel.android.util.ui.RoundImageView;

public final class RoomInfoHolder {

	TextView name;
	TextView function;
	TextView description;
	TextView join;
	RoundImageView avatar;

	final RoomInfoAdapter owner;
	
	public RoomInfoHolder(RoomInfoAdapter owner) {
		this.owner = owner;
	}
}

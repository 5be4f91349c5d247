/*
 * Caches the child views of one friend row plus the MemberData it currently shows.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.util.ui.RoundImageView;

public final class FriendViewHolder {
	RoundImageView avatar;
	TextView name;
	TextView offlineIcon;
	MemberData data;
}

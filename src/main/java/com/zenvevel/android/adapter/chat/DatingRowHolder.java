/*
 * Holds the sub-views of one dating hall room row and the Room it currently shows.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

import com.zenvevel.android.data.Room;
import com.zenvevel.android.util.ui.RoundImageView;

public final class DatingRowHolder {
	TextView name;
	TextView function;
	TextView description;
	TextView join;
	Room room;
	RoundImageView avatar;
}

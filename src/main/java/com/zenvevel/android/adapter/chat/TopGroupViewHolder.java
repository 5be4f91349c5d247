/*
 * Caches the search box and five action buttons of the friend list's top action bar.
 */
package com.zenvevel.android.adapter.chat;

import android.widget.TextView;

public final class TopGroupViewHolder {					
	 	public TextView searchBox;
		public TextView inviteButton;
		public TextView addBookButton;
		public TextView groupChatButton;
		public TextView createRoomButton;
		public TextView addButton;
}

/*
 * Adapts a list of chat targets for a search list, one row per target with avatar, display name
 * and group name. getView inflates a row once, keeps its views in a ChatTargetViewHolder stored as
 * the row tag, and rebinds that holder each time the row is reused. Friends and rooms differ in
 * where the name comes from, which fallback avatar is used and whether a group name shows.
 * setTargets only swaps the list, so the list view redraws only after the caller calls
 * notifyDataSetChanged.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.List;

public final class ChatTargetSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<ChatTarget> targets;
	
	private Context context;
	
	public ChatTargetSearchAdapter(List<ChatTarget> targets) {
		// Uses the application context, so inflation is not tied to an activity.
		this.context = GlobalUtils.getAppContext();
		this.targets = targets;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public final ChatTarget getTarget(int index) {
		ChatTarget rs = null;
		// Returns null when there is no list or the index is at or past the end, e.g. index 3 on a
		// three-item list.
		if (targets != null && index < targets.size()) {
			rs = targets.get(index);
		}
		return rs;
	}
	
	public final void setTargets(List<ChatTarget> targets) {
		this.targets = targets;
	}
	
	@Override
	public final int getCount() {
		return targets != null ? targets.size() : 0;
	}

	@Override
	public final Object getItem(int index) {
		return getTarget(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		ChatTargetViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.fm_chat_search_friend_item, parent, false);
			holder = new ChatTargetViewHolder();
			convertView.setTag(holder);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.groupName = (TextView) convertView.findViewById(R.id.group);
		} else {
			holder = (ChatTargetViewHolder) convertView.getTag();
		}
		ChatTarget target = this.getTarget(index);
		// A friend shows the name ChatManager gives for its friend id, not the target's own name.
		holder.name.setText(target instanceof Friend ? ChatManager.getFriendName(target.getFriendId()) : target.getName());
		int defaultIcon = R.drawable.man;
		if (target instanceof Room) {
			defaultIcon = R.drawable.group_avatar;
			Room room = (Room) target;
			// Room type 2 replaces the group avatar with the report avatar; a non-room target
			// keeps the man drawable.
			if (2 == room.getRoomType()) {
				defaultIcon = R.drawable.report_avatar;
			}
		}
		if (target instanceof Friend) {
			holder.groupName.setText(((Friend) target).getGroupName());
			ImageLoader.displayImageWithResources(holder.avatar, target.getUrl(), 120, 120, defaultIcon, defaultIcon);
		} else {
			// Cleared so that a recycled row does not keep the group name of a friend shown in it
			// before.
			holder.groupName.setText(null);
			ImageLoader.displayImageWithResources(holder.avatar, target.getUrl(), 120, 120, defaultIcon, defaultIcon);
		}
		return convertView;
	}
	
}

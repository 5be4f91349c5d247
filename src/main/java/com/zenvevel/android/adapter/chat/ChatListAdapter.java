/*
 * Binds each chat target to a recycled row: getView reuses the holder kept in the row's tag, picks
 * a fallback avatar by target kind, and writes the name, unread count, latest message and time.
 * getTarget guards every position, so getItem returns null and getView skips binding instead of
 * throwing.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.List;

/**
 * Rows of the recent conversations: avatar, name, latest message and its time. The list is the
 * fragment's own and is changed in place by it.
 */
public final class ChatListAdapter extends BaseAdapter {

	private final List<ChatTarget> targets;

	private final LayoutInflater inflater;

	/**
	 * Keeps the caller's list reference, not a copy, so after the caller changes that list it must
	 * call notifyDataSetChanged.
	 */
	public ChatListAdapter(List<ChatTarget> targets, Context context) {
		this.targets = targets;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Null for a position outside the list.
	 */
	public final ChatTarget getTarget(int position) {
		if (targets == null || position < 0 || position >= targets.size()) {
			return null;
		}
		return targets.get(position);
	}

	@Override
	public int getCount() {
		return targets == null ? 0 : targets.size();
	}

	@Override
	public Object getItem(int position) {
		return getTarget(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_chat_list_item, parent, false);
			holder = new MsgRowHolder();
			holder.avatarView = (RoundImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (android.widget.TextView) convertView.findViewById(R.id.name);
			holder.contentView = (android.widget.TextView) convertView.findViewById(R.id.content);
			holder.timeView = (android.widget.TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (MsgRowHolder) convertView.getTag();
		}
		ChatTarget target = getTarget(position);
		// An out-of-range position returns the row as inflated or recycled, without binding it.
		if (target == null) {
			return convertView;
		}
		// Friends and other targets that are not rooms keep the man icon; a room of type 2 gets
		// the report avatar and other rooms the group avatar.
		int resId = R.drawable.man;
		if (target instanceof Room) {
			resId = 2 == ((Room) target).getRoomType() ? R.drawable.report_avatar : R.drawable.group_avatar;
		}
		// Friends show the name ChatManager looks up by friend id rather than the target's own
		// name.
		String name = target instanceof Friend ? ChatManager.getFriendName(target.getFriendId()) : target.getName();
		// Unread messages are counted after the name, e.g. "Li (3)".
		holder.nameView.setText(target.getUnread() > 0 ? name + " (" + target.getUnread() + ")" : name);
		holder.contentView.setText(target.getLatestChat());
		// A zero or negative update time shows no time; otherwise only the first 16 characters of
		// the formatted text are kept, so formatTime must return at least 16 characters.
		holder.timeView.setText(target.getUpdateTime() > 0
				? TimeUtil.formatTime(Long.valueOf(target.getUpdateTime())).substring(0, 16) : "");
		ImageLoader.displayImageWithResources(holder.avatarView, target.getUrl(), 120, 120, resId, resId);
		return convertView;
	}
}

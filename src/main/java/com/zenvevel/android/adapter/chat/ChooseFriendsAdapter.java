/*
 * Lists chat targets for picking. getView looks up every row view again on each bind instead of
 * caching a holder, and sets the name, avatar and check state from the target. The friend group
 * label shows only when showGroupName is on. Checked state lives on the target objects, so
 * checkAll changes the shared objects and the owner redraws through update().
 */
package com.zenvevel.android.adapter.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

/**
 * Rows of chat targets with a check box that mirrors each target's isChecked. Each row's id is its
 * index in the list, as the item click listeners read it. checkAll marks every target and tells the
 * owner through update().
 */
public final class ChooseFriendsAdapter extends BaseAdapter {

	/**
	 * Inflates with the application context, taken when the adapter is built.
	 */
	private final LayoutInflater inflater = LayoutInflater.from(GlobalUtils.getAppContext());

	private final List<ChatTarget> targets;

	private final Updatable owner;

	private boolean showGroupName = false;

	public ChooseFriendsAdapter(List<ChatTarget> targets, Updatable owner) {
		this.targets = targets;
		this.owner = owner;
	}

	/**
	 * Does not redraw, so call notifyDataSetChanged for the group labels to appear or vanish.
	 */
	public final void setShowGroupName(boolean showGroupName) {
		this.showGroupName = showGroupName;
	}

	public final void checkAll(boolean checked) {
		if (targets == null) {
			return;
		}
		// Null entries are skipped, and a null owner only means no update call.
		for (ChatTarget target : targets) {
			if (target != null) {
				target.isChecked = checked;
			}
		}
		if (owner != null) {
			owner.update();
		}
	}

	@Override
	public int getCount() {
		return targets == null ? 0 : targets.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null or range guard, so the list must hold this position.
		return targets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_choose_friend_item, parent, false);
		}
		RoundImageView avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView group = (TextView) convertView.findViewById(R.id.group);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
		// The entry must be non-null here, although checkAll tolerates null entries.
		ChatTarget target = targets.get(position);
		int resId = R.drawable.man;
		if (target instanceof Room) {
			resId = 2 == ((Room) target).getRoomType() ? R.drawable.report_avatar : R.drawable.group_avatar;
		}
		name.setText(target instanceof Friend ? ChatManager.getFriendName(target.getFriendId()) : target.getName());
		if (showGroupName && target instanceof Friend) {
			group.setText(((Friend) target).getGroupName());
			group.setVisibility(View.VISIBLE);
		} else {
			// Hidden in both other cases, because a recycled row may still show a friend's group.
			group.setVisibility(View.GONE);
		}
		check.setChecked(target.isChecked);
		ImageLoader.displayImageWithResources(avatar, target.getUrl(), 120, 120, resId, resId);
		convertView.setId(position);
		return convertView;
	}
}

/*
 * Shows each value of a LongSparseArray of chat targets, in index order, as a round avatar cell.
 * getView recycles each view through an AvatarHolder kept in the tag, then loads the avatar from a
 * URL with a fallback drawable chosen by target kind. For friends, the URL comes from
 * ChatManager.friendCache when a cached entry exists. The array is held by reference, so changes
 * its owner makes appear on the next layout pass.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.RoundImageView;

/**
 * Shows chat targets from a LongSparseArray as avatar-only cells. Rooms and friends get different
 * fallback drawables.
 */
public final class ChatTargetAdapter extends BaseAdapter {

	private Context context = GlobalUtils.getAppContext();
	private LayoutInflater inflater = LayoutInflater.from(context);

	private LongSparseArray<ChatTarget> targets;

	public ChatTargetAdapter(LongSparseArray<ChatTarget> targets) {
		this.targets = targets;
	}

	/**
	 * A null array gives null; otherwise safeGetTarget turns any exception from valueAt into null.
	 */
	private ChatTarget getTarget(int index) {
		return targets == null ? null : safeGetTarget(index);
	}

	private ChatTarget safeGetTarget(int index) {
		ChatTarget target = null;
		try {
			target = targets.valueAt(index);
		} catch (Exception e) {
		}
		return target;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final int getCount() {
		return this.targets == null ? 0 : this.targets.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.getTarget(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final boolean isEnabled(int position) {
		return true;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View view;
		AvatarHolder avatarHolder;

		if (null == convertView) {
			view = inflater.inflate(R.layout.template_avatar, parent, false);
			avatarHolder = new AvatarHolder();
			view.setTag(avatarHolder);

			avatarHolder.avatar = (RoundImageView) view
					.findViewById(R.id.avatar);
		} else {
			view = convertView;
			avatarHolder = (AvatarHolder) view.getTag();
		}

		ChatTarget chatTarget = getTarget(position);
		if (null != chatTarget) {
			// The default fallback is R.drawable.man; rooms of type 2 use report_avatar and all
			// other rooms use group_avatar.
			int resId = R.drawable.man;
			if (chatTarget instanceof Room) {
				Room room = (Room) chatTarget;
				if (2 == room.getRoomType()) {
					resId = R.drawable.report_avatar;
				} else {
					resId = R.drawable.group_avatar;
				}
			}

			String avatarUrl = null;
			if (null != chatTarget) {
				if (chatTarget instanceof Friend) {
					Friend friend = (Friend) chatTarget;
					// A cached friend record is preferred over the target's own URL, so a newer
					// avatar in the cache wins.
					Friend f = ChatManager.friendCache.get(friend.getFriendId());
					if (null != f) {
						avatarUrl = f.getUrl();
					} else {
						avatarUrl = chatTarget.getUrl();
					}
				} else {
					avatarUrl = chatTarget.getUrl();
				}
			}

			// The URL's host is rewritten by replaceHostDomain before loading at 120 by 120, with
			// the same fallback drawable passed for both image slots.
			ImageLoader.displayImageWithResources(avatarHolder.avatar,
					BlossomTextUtil.replaceHostDomain(avatarUrl), 120, 120, resId, resId);
		}

		// The view id is set to the position so a click handler can map the view back to its
		// target.
		view.setId(position);
		return view;
	}

}

package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.myfriend.RecommendFriend;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.List;

/**
 * Recommended friends list. actionType 0 shows accept/refuse, 1 shows invite and 2 shows send
 * message. Other values leave the buttons untouched.
 */
public final class RecommendAdapter extends BaseAdapter {

	private Context appContext = GlobalUtils.getAppContext();
	private LayoutInflater inflater;
	/**
	 * Only stored and returned. Rendering here does not read it.
	 */
	private int mode = 1;
	private int actionType = 0;
	ViewClickCallback listener = null;
	private List<RecommendFriend> friends = null;

	public RecommendAdapter(List<RecommendFriend> reuList, int actionType,
			ViewClickCallback listener) {
		inflater = LayoutInflater.from(appContext);
		// The list is adopted by reference, so add, remove and append change the caller's list.
		this.friends = reuList;
		this.actionType = actionType;
		this.listener = listener;
	}

	public int getFriendCount() {
		return friends == null ? 0 : friends.size();
	}

	public void setMode(int iMode) {
		mode = iMode;
	}

	/**
	 * 添加一个到好友列表。
	 */
	public void addFriend(RecommendFriend people) {
		if (friends != null) {
			// New entries go to the top. Nothing happens while the list is null.
			friends.add(0, people);
			notifyDataSetChanged();
		}
	}

	/**
	 * 从好友列表移除一个。
	 */
	public void removeFriend(RecommendFriend people) {
		if (friends != null) {
			friends.remove(people);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return friends == null ? 0 : friends.size();
	}

	/**
	 * 如果发现view是null，则会重新创建view。
	 */
	public View getView(int position, View view, ViewGroup parent) {

		// 生成ViewHolder
		RecommendViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.invite_friend_list_item_content,
					parent, false);
			holder = new RecommendViewHolder();

			holder.statusText = (TextView) view.findViewById(R.id.time);
			holder.avatar = (RoundImageView) view.findViewById(R.id.avatar);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.icon = (ImageView) view.findViewById(R.id.sex);
			holder.actionButton = (BlossomTextView) view
					.findViewById(R.id.right_btn_1);
			holder.inviteButton = (BlossomTextView) view
					.findViewById(R.id.right_btn_2);
			view.setTag(holder);

		} else {
			holder = (RecommendViewHolder) view.getTag();
		}

		if (holder != null) {
			RecommendFriend people = (RecommendFriend) getItem(position);
			String status = people.getUpdateDate();
			
			// Keeps the first 10 characters, e.g. a 16-character value shows its first 10. Shorter
			// values are shown as they are.
			if (status.length() >= 10) {
				status = status.substring(0, 10);
			}
			holder.statusText.setText(status);
			holder.name.setText(people.getName());
			// Sex 0 shows the female icon. Any other value shows male.
			if (people.getSex() == 0) {
				holder.icon.setBackgroundResource(R.drawable.female);
			} else {
				holder.icon.setBackgroundResource(R.drawable.male);
			}

			String avatar = ChatManager.getAttachmentUrl(people.getIcon());
			ImageLoader.displayImageWithResources(holder.avatar,
					BlossomTextUtil.replaceHostDomain(avatar), 120,
					120, R.drawable.man, R.drawable.man);

			switch (actionType) {
			case 0:
				holder.actionButton.setText(R.string.button_accept);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.inviteButton.setText(R.string.button_refuse);
				holder.inviteButton.setVisibility(View.VISIBLE);

				// Listeners are rebuilt on every bind so recycled rows act on the current friend.
				holder.actionButton.setOnClickListener(new AcceptClickListener(
						this, people));
				holder.inviteButton.setOnClickListener(new RecommendClickListener(this,people));
				break;
			case 1:
				holder.actionButton.setText(R.string.button_invite);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.inviteButton.setVisibility(View.GONE);
				holder.actionButton.setOnClickListener(new RecommendClickListenerB(this,people));
				break;
			case 2:
				holder.actionButton.setVisibility(View.GONE);
				holder.inviteButton.setText(R.string.button_sendMsg);
				holder.inviteButton.setVisibility(View.VISIBLE);
				holder.inviteButton.setOnClickListener(new RecommendClickListenerC(this,people));
				break;
			}
		}

		return view;
	}

	@Override
	public Object getItem(int index) {
		return friends == null ? null : friends.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	public void updateFriends(List<RecommendFriend> friends, int type) {
		// Type 1 adopts the given list. Any other type appends to the current list.
		if (type == 1 || this.friends == null) {
			this.friends = friends;
		} else {
			this.friends.addAll(friends);
		}
		notifyDataSetChanged();
	}

	public int getMode() {
		return mode;
	}
}

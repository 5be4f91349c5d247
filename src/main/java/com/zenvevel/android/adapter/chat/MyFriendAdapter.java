/*
 * Feeds an expandable friend list whose group 0 is a fixed action bar and whose group n maps to
 * friendResult's group at index n-1. Child rows read a friend's display name, online state and
 * avatar from ChatManager at bind time. sortFriends recomputes each group's stored online count,
 * which the header shows, and reorders friends in place, so it belongs after setFriendResult and
 * before a refresh. Taps on the action bar come back to onClick.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.common.Attachment;
import com.zenvevel.android.data.myfriend.FriendGroup;
import com.zenvevel.android.data.myfriend.FriendResult;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.fragments.chat.CreateRoomFm;
import com.zenvevel.android.fragments.chat.DatingHallFm;
import com.zenvevel.android.fragments.chat.SearchFriendFm;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.sort.OnlineFirstComparator;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.myfriend.MyInvitedTabsFragmentActivity;
import com.zenvevel.android.view.myfriend.SearchFriendFromContactsFm;
import com.zenvevel.android.view.myfriend.SearchFriendFromDBFm;

import java.util.Collections;
import java.util.List;

/**
 * 我的好友列表的Adapter, 非通用的好友列表
 * 
 */
public final class MyFriendAdapter extends BaseExpandableListAdapter implements
		View.OnClickListener {
	/**
	 * Used to inflate rows and build intents, while the screen's own context is kept separately
	 * for starting activities.
	 */
	private Context appContext = GlobalUtils.getAppContext();
	private static Logger LOG = new Logger("MyFriendAdapter");
	private Context context;
	private FriendResult friendResult;
	private LayoutInflater inflater = null;
	/**
	 * Built on the first bind of group 0 and returned for that position every time after, ignoring
	 * convertView.
	 */
	private View topGroupView;

	public MyFriendAdapter(Context context, FriendResult friendResult) {
		this.context = context;
		this.friendResult = friendResult;
		inflater = LayoutInflater.from(appContext);
	}

	@Override
	public boolean areAllItemsEnabled() {  
        return false;
    }  

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getFriend(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Returns null for group 0, a missing result or a bad group index; a child index outside the
	 * list is caught and logged, also giving null. For example, (2, 3) reads the second group's
	 * fourth friend.
	 */
	public MemberData getFriend(int groupPosition, int childPosition) {
		MemberData friend = null;
		FriendGroup group = getFriendGroup(groupPosition);
		if (null == group) {
			return null;
		}

		try {
			friend = group.getFriends().get(childPosition);
		} catch (Exception e) {
			LOG.logError("", e.toString());
		}

		return friend;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MemberData friend = getFriend(groupPosition, childPosition);

		FriendViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_partner_list_item,
					parent, false);
			holder = new FriendViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.offlineIcon = (TextView) convertView
					.findViewById(R.id.offline);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		holder.data = friend;

		if (friend != null && holder != null) {
			// The shown name comes from ChatManager.getFriendName by member id, not from the
			// MemberData object.
			String showName = ChatManager.getFriendName(friend.getMemberId());
			holder.name.setText(showName);

			boolean isOnline = false;

			// A friend counts as online only when the cache has an entry whose presence is 1; with
			// no entry, the offline marker shows.
			Friend friendDB = ChatManager.friendCache.get(friend.getMemberId());

			if (friendDB != null) {
				isOnline = 1 == friendDB.getPresence();
			}

			if (isOnline) {
				holder.offlineIcon.setVisibility(View.GONE);
			} else {
				holder.offlineIcon.setVisibility(View.VISIBLE);
			}

			// 优先使用缓存好友的头像，否则使用成员资料中的头像
			String avatarUrl = null;
			Friend cachedFriend = ChatManager.friendCache.get(friend.getMemberId());
			if (cachedFriend != null) {
				avatarUrl = cachedFriend.getUrl();
			} else {
				Attachment memberIcon = friend.getMemberIcon();
				if (memberIcon != null) {
					avatarUrl = memberIcon.getUrl();
				}
			}

			// Loaded at 120 by 120 with R.drawable.man for both resource arguments; avatarUrl may
			// still be null when neither source has one.
			ImageLoader.displayImageWithResources(holder.avatar,BlossomTextUtil.replaceHostDomain(avatarUrl), 120, 120,
					R.drawable.man, R.drawable.man);

		}
		return convertView;
	}

	/**
	 * 按groupPosition获取好友分组，第0项为顶部操作栏，没有分组
	 */
	public FriendGroup getFriendGroup(int groupPosition) {
		// Position 1 reads list index 0 and position 3 reads index 2; an index past the list is
		// caught and logged, giving null.
		if (friendResult == null || groupPosition == 0) {
			return null;
		}
		FriendGroup group = null;
		try {
			List<FriendGroup> list = friendResult.getGroups();
			if (list == null) {
				return null;
			}
			group = list.get(groupPosition - 1);
		} catch (Exception e) {
			LOG.logError("", e.toString());
		}

		return group;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		FriendGroup group = getFriendGroup(groupPosition);
		// Uses the group's stored friend count rather than the list size; getFriend turns indexes
		// past the list into null rows.
		return group == null ? 0 : group.getFriendCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getFriendGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// One more than the result's group count to make room for the action bar, so 3 groups give
		// 4; a missing result gives 0.
		return (friendResult == null) ? 0 : (friendResult.getCount() + 1);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Group 0 is ELSE and the rest are NORMAL_ITEM; with two types reported, a recycled
	 * convertView given to a normal group is a group item view carrying a GroupViewHolder.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		return groupPosition == 0 ? FriendGroupType.ELSE.ordinal()
				: FriendGroupType.NORMAL_ITEM.ordinal();
	}

	@Override
	public int getGroupTypeCount() {
		return FriendGroupType.values().length;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (groupPosition == 0) {
			if (topGroupView == null) {
				topGroupView = inflater.inflate(R.layout.myfriend_group_item_top, parent, false);
				TopGroupViewHolder topHolder = new TopGroupViewHolder();
				topGroupView.setTag(topHolder);
				topHolder.searchBox = (TextView)topGroupView.findViewById(R.id.editTextName);
				topHolder.searchBox.setHint(R.string.search_friend_hint);
				topHolder.inviteButton = (TextView)topGroupView.findViewById(R.id.invite);
				topHolder.addBookButton = (TextView)topGroupView.findViewById(R.id.addBook);
				topHolder.groupChatButton = (TextView)topGroupView.findViewById(R.id.groupchat);
				topHolder.createRoomButton = (TextView)topGroupView.findViewById(R.id.createRoom);
				topHolder.addButton = (TextView)topGroupView.findViewById(R.id.add);
				// All six action bar controls send their clicks to this adapter's onClick.
				topHolder.inviteButton.setOnClickListener(this);
				topHolder.addBookButton.setOnClickListener(this);
				topHolder.groupChatButton.setOnClickListener(this);
				topHolder.createRoomButton.setOnClickListener(this);
				topHolder.searchBox.setOnClickListener(this);
				topHolder.addButton.setOnClickListener(this);
			} else {
				TopGroupViewHolder topHolder = (TopGroupViewHolder) topGroupView.getTag();
			}
			return topGroupView;
		} else {
			GroupViewHolder gholder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myfriend_group_item, parent, false);
				gholder = new GroupViewHolder();
				convertView.setTag(gholder);
			} else {
				gholder = (GroupViewHolder) convertView.getTag();
			}

			// Views are looked up again on each bind and stored in the holder; if the group is
			// missing, the view is returned as inflated or recycled.
			FriendGroup group = getFriendGroup(groupPosition);
			if (group != null) {
				gholder.indicator = (TextView) convertView.findViewById(R.id.indicator);
				if (!isExpanded) {
					gholder.indicator.setBackgroundResource(R.drawable.more_s);

				} else {
					gholder.indicator.setBackgroundResource(R.drawable.more_s_down);
				}
				gholder.groupName = (TextView) convertView.findViewById(R.id.group_name);
				String name = group.getGroupName();
				gholder.groupName.setText(name);
				// Only a group whose name equals the fixed literal here turns red; the else branch
				// resets the color to black, because a recycled view may still be red.
				if (name != null && name.equals("服务中心")) {
					gholder.groupName.setTextColor(Color.RED);
				} else {
					gholder.groupName.setTextColor(Color.BLACK);
				}

				gholder.groupCount = (TextView) convertView.findViewById(R.id.group_count);

				// Shows online over total, so 2 online of 5 gives "2/5"; within this adapter, only
				// sortFriends updates the stored online figure.
				gholder.groupCount.setText(
						group.getOnlineCount() + "/" + getChildrenCount(groupPosition));
			}

			return convertView;
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children of group 0 are not selectable; those of every other group are.
		return FriendGroupType.ELSE.ordinal() != getGroupType(groupPosition);
	}

	/**
	 * Only swaps the reference: callers refresh the list themselves, and online counts stay as
	 * stored until sortFriends runs.
	 */
	public void setFriendResult(FriendResult friendResult) {
		this.friendResult = friendResult;
	}

	/**
	 * Works in place on the current result, skipping null groups, friend lists and friends, and
	 * sets each friend's isOnline flag from the cache; an exception stops the pass for the
	 * remaining groups and is only logged.
	 */
	public void sortFriends() {
		
		if (friendResult == null) {
			return;
		}
		
		List<FriendGroup> groups = friendResult.getGroups();
		if (groups == null) {
			return;
		}
		try {
			for (FriendGroup group : groups) {
				if (group == null)
					continue;

				List<MemberData> friends = group.getFriends();
				if (friends == null) {
					continue;
				}
				
				// Reset before counting, so that calling sortFriends again does not add to the old
				// total.
				group.setOnlineCount(0);
				for (MemberData friend : friends) {
					if (friend == null)
						continue;

					Friend friendDB = ChatManager.friendCache.get(friend.getMemberId());
					friend.isOnline = (friendDB == null) ? false
							: (1 == friendDB.getPresence());
					if (friend.isOnline) {
						group.setOnlineCount(group.getOnlineCount() + 1);
					}
				}
                // Groups whose name contains the fixed marker keep their order, though their
                // online count is still recomputed; a group with no name is sorted.
                if(group.getGroupName() == null || !group.getGroupName().contains("最近通信")){
                    Collections.sort(friends, new OnlineFirstComparator());
                }
			}

		} catch (Exception e) {
			LOG.logError("sortFriends", e.toString());

		}
	}
	
	

	@Override
	public void onClick(View view) {
		if (view == null || context == null) {
			return;
		}
		// Each id opens one screen. Every id but invite goes through PublicFmActivity with the
		// fragment class in the "Class" extra, and groupchat and createRoom also set isTitleShow
		// to true. Other ids do nothing.
		switch (view.getId()) {
		case R.id.invite:{
			//邀请模块
			Intent intent = new Intent(appContext,MyInvitedTabsFragmentActivity.class);
			GlobalState.startActivityFromContext(context, intent);
		}
			break;
		case R.id.addBook: {
			Intent intent = new Intent(appContext,PublicFmActivity.class);
			intent.putExtra("Class", SearchFriendFromContactsFm.class);
			GlobalState.startActivityFromContext(context, intent);
		}
			break;
		case R.id.groupchat: {
			Intent intent = new Intent(appContext,PublicFmActivity.class);
			intent.putExtra("isTitleShow", true);
			intent.putExtra("Class", DatingHallFm.class);
			GlobalState.startActivityFromContext(context, intent);
		}
			break;
		case R.id.createRoom: {
			Intent intent = new Intent(appContext,PublicFmActivity.class);
			intent.putExtra("isTitleShow", true);
			intent.putExtra("Class", CreateRoomFm.class);
			GlobalState.startActivityFromContext(context, intent);
		}
			break;
		case R.id.editTextName: {
			Intent intent = new Intent(appContext,PublicFmActivity.class);
			intent.putExtra("Class", SearchFriendFm.class);
			GlobalState.startActivityFromContext(context, intent);
		}
			break;
		case R.id.add:{
			Intent intent = new Intent(appContext,PublicFmActivity.class);
			intent.putExtra("Class", SearchFriendFromDBFm.class);
			GlobalState.startActivityFromContext(context, intent);
		}
			break;
		}
	}
}

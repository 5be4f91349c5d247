/*
 * Backs an expandable list of room groups. Each group row shows a name and an expand indicator,
 * and each child row shows one Room with its name, type label, subject and avatar. Groups are
 * looked up in the SparseArray by key, using the group position as the key, while the count is the
 * array size, so every group shows only when the keys are 0 to n-1. The adapter is also a click
 * listener: a view with id editTextName opens a room search screen through PublicFmActivity,
 * started from the activity context.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.fragments.chat.SearchRoomFm;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.view.PublicFmActivity;

public final class DatingHallAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {

	private static Logger logger = new Logger("DatingHallAdapter");

	/**
	 * Application context used for inflating and string lookup; activityContext is kept apart
	 * because starting the activity with a transition casts it to Activity.
	 */
	private Context context = GlobalUtils.getAppContext();

	private Context activityContext;

	private LayoutInflater inflater = null;

	private SparseArray<RoomGroup> groups = new SparseArray<RoomGroup>();

	public DatingHallAdapter(Context activityContext,
			SparseArray<RoomGroup> groups) {
		this.activityContext = activityContext;
		this.groups = groups;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Returns null for a null or empty array, or when no group is stored under that key.
	 */
	public RoomGroup getGroupAt(int groupPosition) {
		try {
			return (null == groups || 0 == groups.size()) ? null : groups
					.get(groupPosition);
		} catch (Exception e) {
			logger.logError("", e.toString());
		}
		return null;
	}

	/**
	 * An index outside the group's room list, or a missing list, is caught and logged, and the
	 * result is null.
	 */
	public Room getRoomAt(int groupPosition, int childPosition) {
		RoomGroup roomGroup = groups.get(groupPosition);
		if (null == roomGroup) {
			return null;
		}
		try {
			return roomGroup.rooms.get(childPosition);
		} catch (Exception e) {
			logger.logError("", e.toString());
		}
		return null;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getRoomAt(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View view = null;
		Room room = getRoomAt(groupPosition, childPosition);

		DatingRowHolder holder;
		// Sub-views are found once at inflation; recycled rows reuse the holder from the tag.
		if (null == convertView) {
			view = inflater.inflate(R.layout.datinghall_list_item, parent,
					false);
			holder = new DatingRowHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.avatar = (RoundImageView) view.findViewById(R.id.avatar);
			holder.description = (TextView) view
					.findViewById(R.id.description);
			holder.function = (TextView) view.findViewById(R.id.function);
			holder.join = (TextView) view.findViewById(R.id.join);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DatingRowHolder) view.getTag();
		}
		// The room is stored before the null check, so a recycled row does not keep the previous
		// room.
		holder.room = room;

		if (null == room || null == holder) {
			return view;
		}

		holder.name.setText(room.getName());
		
		String des = "";
		int resId = R.drawable.group_avatar;
		// Type 1 rooms get the room_type_date label and group avatar; any other type gets the
		// report label and report avatar.
		if (1 == room.getRoomType()) {
			des = context.getString(R.string.room_type_date);
		} else {
			des = context.getString(R.string.room_type_report);
			resId = R.drawable.report_avatar;
		}
		holder.function.setText(des);
		
		holder.description.setText(room.getSubject());
		
		ImageLoader.displayImageWithResources(holder.avatar,
				room.getUrl(), 120, 120, resId, resId);

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts by key like getGroupAt; a missing group has no children.
		RoomGroup roomGroup = groups.get(groupPosition);
		return (null == roomGroup) ? 0 : roomGroup.rooms.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupAt(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return null == groups ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Every group reports NORMAL_ITEM, so the ELSE check in isChildSelectable never matches
		// and all children are selectable.
		return GroupType.NORMAL_ITEM.ordinal();
	}

	@Override
	public int getGroupTypeCount() {
		return GroupType.values().length;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View view = null;
		GroupHolder holder;

		if (convertView == null) {
			view = inflater.inflate(R.layout.datinghall_group_item, parent,
					false);
			holder = new GroupHolder();
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GroupHolder) view.getTag();
		}

		RoomGroup groupItem = getGroupAt(groupPosition);
		if (null == groupItem) {
			// A group missing from the array returns the row without binding it.
			return view;
		}

		// The indicator and name views are looked up on every bind, not at inflation; the
		// indicator drawable follows the expanded state.
		holder.indicator = (TextView) view.findViewById(R.id.indicator);
		if (!isExpanded) {
			holder.indicator.setBackgroundResource(R.drawable.more_s);
		} else {
			holder.indicator.setBackgroundResource(R.drawable.more_s_down);
		}

		holder.groupName = (TextView) view
				.findViewById(R.id.group_name);
		String name = groupItem.getName();
		holder.groupName.setText(name);

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return GroupType.ELSE.ordinal() != getGroupType(groupPosition);
	}

	@Override
	public void onClick(View v) {
		// Without a view or an activity context, the click is ignored.
		if (null == v || null == activityContext) {
			return;
		}
		switch (v.getId()) {
		case R.id.editTextName:
			// The fragment class and fromServer set to false go in as extras for PublicFmActivity
			// to read.
			Intent intent = new Intent(context, PublicFmActivity.class);
			intent.putExtra("Class", SearchRoomFm.class);
			intent.putExtra("fromServer", false);
			GlobalState.startActivityWithTransition((android.app.Activity) activityContext, intent);
			break;
		}
	}

}

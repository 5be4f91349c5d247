/*
 * Lists RoomInformation entries as room rows with a name, a type label, a subject, a background
 * avatar drawable and a join label shown for rooms the user is in. updateInfos replaces the list
 * on page 1 and appends on later pages, then redraws. The constructor also fills a local Room list
 * through DbRoomManager.searchRooms, and mode is a value stored for callers; getView reads neither
 * of them.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.data.room.RoomInformation;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.util.ui.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public final class RoomInfoAdapter extends BaseAdapter {

	private List<RoomInformation> infos = null;
	private List<Room> rooms = new ArrayList<Room>();

	private Context context = GlobalUtils.getAppContext();

	private LayoutInflater inflater;

	private int mode = 1;

	public RoomInfoAdapter(List<RoomInformation> infos) {
		this.infos = infos;
		this.inflater = LayoutInflater.from(this.context);
		DbRoomManager.getInstance().searchRooms(rooms, null);
	}

	public final List<RoomInformation> getInfos() {
		return infos;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Page 1 replaces the list with the caller's list. Later pages append, or replace a missing
	 * current list.
	 */
	public final void updateInfos(List<RoomInformation> infos, int pageIndex) {
		if (pageIndex == 1 || this.infos == null) {
			this.infos = infos;
		} else {
			// Appending grows whatever list the adapter holds, including a list a caller passed in
			// for page 1.
			this.infos.addAll(infos);
		}

		this.notifyDataSetChanged();
	}

	public final int getMode() {
		return this.mode;
	}

	public final RoomInformation getRoomInfo(int index) {
		// A null list, a negative index or one past the end gives null instead of throwing.
		return null == this.infos || index < 0
				|| infos.size() <= index ? null : infos.get(index);
	}

	@Override
	public final int getCount() {
		return this.infos == null ? 0 : this.infos.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.getRoomInfo(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RoomInfoHolder holder;
		int resId = R.drawable.group_avatar;
		// With no entries, the given convertView, possibly null, is returned unchanged.
		if (null == this.infos || this.infos.size() <= 0) {
			return convertView;
		} else {
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.datinghall_list_item,
						parent, false);
				holder = new RoomInfoHolder(this);
				holder.avatar = (RoundImageView) convertView
						.findViewById(R.id.avatar);
				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				holder.function = (TextView) convertView
						.findViewById(R.id.function);
				holder.description = (TextView) convertView
						.findViewById(R.id.description);
				holder.join = (TextView) convertView.findViewById(R.id.join);
				// The join view is made visible once at inflation; its text is set for each row
				// below and stays empty for rooms the user is not in.
				holder.join.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (RoomInfoHolder) convertView.getTag();
			}

			RoomInformation info = this.getRoomInfo(position);
			if (null == info || null == holder) {
				return convertView;
			}
			holder.name.setText(info.getRoomName());

			String type = "";
			// Type 1 gets the date label; type 2 gets the report label and report avatar; other
			// types get an empty label and the group avatar.
			if (1 == info.getType()) {
				type = context.getString((R.string.room_type_date));
			} else if (2 == info.getType()) {
				type = context.getString((R.string.room_type_report));
				resId = R.drawable.report_avatar;
			}

			// The avatar is set as a background drawable, not loaded from a URL.
			holder.avatar.setBackgroundResource(resId);
			holder.function.setText(type);
			holder.description.setText(info.getSubject());

			String in = "";
			if (info.isInRoom()) {
				in = context.getString(R.string.join);
			}
			holder.join.setText(in);
		}

		return convertView;
	}
}

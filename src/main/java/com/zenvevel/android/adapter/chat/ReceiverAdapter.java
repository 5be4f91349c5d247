/*
 * The count is the number of receivers plus, when not read-only, two trailing cells, and the
 * position decides each cell's type. For example, 3 receivers with read-only off give a count of
 * 5: positions 0 to 2 are receivers, 3 is the add cell and 4 is the minus cell. All cell types
 * share one layout, so each branch of getView resets the name and the delete mark. readOnly starts
 * true, so the extra cells appear only after setReadOnly(false).
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.util.image.ImageLoader;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.RoundImageView;

/**
 * Grid of the receivers of a group send or forward. Unless read-only, the grid ends with an add
 * cell and a minus cell; the minus cell toggles edit mode, in which each receiver shows a delete
 * mark.
 */
public final class ReceiverAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	/**
	 * Read by index with valueAt, so the grid order is the array's index order.
	 */
	private LongSparseArray<ChatTarget> targets;

	private boolean readOnly = true;

	private boolean editMode = false;

	public ReceiverAdapter(Context context, LongSparseArray<ChatTarget> targets) {
		this.inflater = LayoutInflater.from(context);
		this.targets = targets;
	}

	/**
	 * Does not redraw, unlike setReadOnly and toggleEditMode, so call notifyDataSetChanged
	 * afterwards.
	 */
	public final void setTargets(LongSparseArray<ChatTarget> targets) {
		this.targets = targets;
	}

	public final void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		// Leaving edit mode here keeps delete marks from showing while the minus cell is gone.
		if (readOnly) {
			editMode = false;
		}
		notifyDataSetChanged();
	}

	public final boolean isEditMode() {
		return editMode;
	}

	/**
	 * Does not check readOnly, so callers decide when editing is allowed.
	 */
	public final void toggleEditMode() {
		editMode = !editMode;
		notifyDataSetChanged();
	}

	private int targetCount() {
		return targets == null ? 0 : targets.size();
	}

	@Override
	public int getCount() {
		return targetCount() + (readOnly ? 0 : 2);
	}

	@Override
	public Object getItem(int position) {
		// The add and minus cells have no item and return null.
		return position < targetCount() ? targets.valueAt(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return ReceiverItemType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		int count = targetCount();
		if (position < count) {
			return ReceiverItemType.ITEM_NORMAL.ordinal();
		}
		// Any position past the add cell is taken as the minus cell.
		return position == count ? ReceiverItemType.ITEM_ADD.ordinal() : ReceiverItemType.ITEM_MINUS.ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.template_receiver_item, parent, false);
		}
		RoundImageView avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		ImageView delete = (ImageView) convertView.findViewById(R.id.delete);
		int type = getItemViewType(position);
		if (type == ReceiverItemType.ITEM_ADD.ordinal()) {
			// A fixed drawable replaces any avatar a recycled receiver cell still held.
			avatar.setImageResource(R.drawable.receiver_add);
			name.setText(null);
			delete.setVisibility(View.GONE);
		} else if (type == ReceiverItemType.ITEM_MINUS.ordinal()) {
			avatar.setImageResource(R.drawable.receiver_minus);
			name.setText(null);
			delete.setVisibility(View.GONE);
		} else {
			ChatTarget target = targets.valueAt(position);
			int resId = R.drawable.man;
			if (target instanceof Room) {
				resId = 2 == ((Room) target).getRoomType() ? R.drawable.report_avatar : R.drawable.group_avatar;
			}
			name.setText(target instanceof Friend ? ChatManager.getFriendName(target.getFriendId()) : target.getName());
			ImageLoader.displayImageWithResources(avatar, target.getUrl(), 120, 120, resId, resId);
			// Delete marks show only on receiver cells, and only in edit mode.
			delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
}

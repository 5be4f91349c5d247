/*
 * Grid adapter for one page of the face picker. It reports pageSize cells and puts the delete icon
 * in the last cell. Each other cell shows the icon of the face at the same position in the
 * fragment's list faces.get(pageIndex), or the empty icon when that face's id is 0. Items and ids
 * are just the positions.
 */
package com.zenvevel.android.fragments.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatFace;
import com.zenvevel.android.util.ui.FaceParser;

public final class FaceGridAdapter extends BaseAdapter {

	final FaceFm fragment;

	/**
	 * 页面包含的表情数量
	 */
	int pageSize;

	/**
	 * 分页所在的索引
	 */
	int pageIndex;

	public FaceGridAdapter(FaceFm fragment, int pageSize, int pageIndex) {
		this.fragment = fragment;

		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	public int getCount() {
		return pageSize;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, but the background is set on every call, so no icon from an
		// earlier position remains.
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.template_face_item,
					parent, false);
		}
		TextView img = (TextView) convertView.findViewById(R.id.img);
		// The final cell is always delete, so the page list needs at least pageSize - 1 entries;
		// with pageSize 21, cells 0 to 19 are faces and cell 20 deletes.
		if (position == pageSize - 1) {
			img.setBackgroundResource(FaceParser.getDeleteIconRes());
		} else {
			ChatFace entry = fragment.faces.get(pageIndex).get(position);
			int icon = entry.getId();
			if (icon != 0) {
				img.setBackgroundResource(icon);
			} else {
				img.setBackgroundResource(FaceParser.getEmptyIconRes());
			}
		}
		return convertView;
	}
}

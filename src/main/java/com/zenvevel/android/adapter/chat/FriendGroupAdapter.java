/*
 * Lists friend groups as checkable rows, each a single TextView showing the group name followed by
 * its friend count in gray, with a red check icon on the right when the group is checked. Views
 * are inflated from the application context. The count text comes from a string resource whose {0}
 * placeholder is replaced by the group's friend count.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.myfriend.FriendGroupExt;
import com.zenvevel.android.util.text.HtmlColor;

import java.util.List;

public final class FriendGroupAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FriendGroupExt> groups;
	private final String countFormat;

	public FriendGroupAdapter(List<FriendGroupExt> groups) {
		this.context = GlobalUtils.getAppContext();
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.countFormat = context.getString(R.string.group_friend_count);
	}

	public final FriendGroupExt getGroup(int position) {
		// Returns null for a null list or for a position at or past the end; a negative position
		// still throws.
		return groups != null && position < groups.size() ? groups.get(position) : null;
	}

	public final List<FriendGroupExt> getGroups() {
		return groups;
	}

	@Override
	public final int getCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.template_checkbox_item, parent, false);
		} else {
			view = convertView;
		}
		TextView tv = (TextView) view;
		FriendGroupExt item = getGroup(position);
		// A format containing {0} and a count of 5 becomes the same text with 5 in its place; that
		// text is wrapped gray and appended to the name before HTML parsing.
		String replaced = countFormat.replace("{0}", String.valueOf(item.getFriendCount()));
		tv.setText(Html.fromHtml(item.getGroupName() + HtmlColor.wrapGray(replaced)));
		// Only the right-hand drawable is set, and 0 removes it, so a reused row loses a check
		// from another group.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isChecked() ? R.drawable.ok_red : 0, 0);
		return view;
	}
}

/*
 * Lists related requests as rows with a type label, a title and a checkbox drawable. getView picks
 * the label from the request's type code and the drawable from its checked flag. Pages arrive
 * through updateRequests, which replaces or appends and then redraws. pageIndex is only stored for
 * callers: updateRequests neither reads nor changes it.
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
import com.zenvevel.android.data.RelatedRequest;

import java.util.List;

public final class RelatedRequestAdapter extends BaseAdapter {

	private List<RelatedRequest> requests = null;

	private int pageIndex = 1;

	private Context context = GlobalUtils.getAppContext();

	private LayoutInflater inflater = LayoutInflater.from(context);

	public RelatedRequestAdapter(List<RelatedRequest> requests) {
		this.requests = requests;
	}

	public final RelatedRequest getRequest(int position) {
		return null == this.requests ? null : this.requests.get(position);
	}

	public final int getRequestCount() {
		return this.requests == null ? 0 : this.requests.size();
	}

	/**
	 * Page 1 replaces the list with the caller's list. Later pages append to the current list, or
	 * replace it while it is missing.
	 */
	public final void updateRequests(List<RelatedRequest> requests, int pageIndex) {
		if (pageIndex == 1 || this.requests == null) {
			this.requests = requests;
		} else {
			// Appending adds to the list the adapter holds, which may be the caller's page 1 list,
			// so that caller's list grows too.
			this.requests.addAll(requests);
		}

		this.notifyDataSetChanged();
	}

	public final int getPageIndex() {
		return this.pageIndex;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public final int getCount() {
		return this.requests == null ? 0 : this.requests.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.getRequest(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		RequestHolder holder;
		if (null == convertView) {
			view = inflater.inflate(R.layout.dating_hall_cancel_relation_item,
					parent, false);
			holder = new RequestHolder();
			holder.type = (TextView) view.findViewById(R.id.type);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.check = (TextView) view.findViewById(R.id.check);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RequestHolder) view.getTag();
		}

		// The row id and the checkbox id are both set to the position, so a click on either can be
		// mapped back to its request.
		view.setId(position);

		if (null == holder) {
			return view;
		}

		RelatedRequest request = getRequest(position);
		String type = request.getType();
		// Type codes 1 to 4 map to fixed strings, and code 5 is a room whose label depends on
		// whether its link contains "conference". Any other code leaves the label untouched, so a
		// recycled row keeps its previous text.
		if (type.equals("1")) {
			holder.type.setText(R.string.financing_asg);
		} else if (type.equals("2")) {
			holder.type.setText(R.string.service_requirement);
		} else if (type.equals("3")) {
			holder.type.setText(R.string.service_news);
		} else if (type.equals("4")) {
			holder.type.setText(R.string.service_zone);
		} else if (type.equals("5")) {
			String link = request.getLink();
			if (null != link && link.contains("conference")) {
				holder.type.setText(R.string.conference_room);
			} else {
				holder.type.setText(R.string.report_room);
			}
		}
		holder.name.setText(request.getTitle());

		if (request.isChecked()) {
			holder.check.setBackgroundResource(R.drawable.checkbox_checked);
		} else {
			holder.check.setBackgroundResource(R.drawable.checkbox_normal);
		}
		holder.check.setId(position);

		return view;
	}

}

/*
 * Opens the screen for a tapped related request, chosen by the request's type string. Type 1 opens
 * AsgDetail in PublicFmActivity with the link as asgId, types 2 to 4 open the link in WebActivity,
 * and type 5 opens a room. Other types and null items do nothing.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.RelatedRequest;
import com.zenvevel.android.fragments.reservation.AsgDetail;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

public final class RelatedRequestItemClickListener implements AdapterView.OnItemClickListener {

	final DatingHallRelationListFm fragment;

	public RelatedRequestItemClickListener(DatingHallRelationListFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RelatedRequest request = (RelatedRequest) fragment.adapter
				.getItem(position);
		if (null == request) {
			return;
		}
		String type = request.getType();
		if (type.equals("1")) {
			Intent intent = new Intent(GlobalUtils.appContext,
					PublicFmActivity.class);
			intent.putExtra("asgId", request.getLink());
			intent.putExtra("Class", AsgDetail.class);
			fragment.startActivity(intent);
		} else if (type.equals("2") || type.equals("3") || type.equals("4")) {
			Intent intent = new Intent(GlobalUtils.appContext, WebActivity.class);
			intent.putExtra("url", request.getLink());
			intent.putExtra("isGoBackByWap", Boolean.FALSE);
			fragment.startActivity(intent);
		} else if (type.equals("5")) {
			// For a room, hasJoin 1 opens the chat directly with objId as the room id; any other
			// value opens the room detail screen instead.
			if (request.getHasJoin() == 1) {
				Intent intent = new Intent(fragment.context,
						MulChatActivity.class);
				intent.putExtra("roomId",
						Long.valueOf(request.getObjId()));
				intent.putExtra("name", request.getTitle());
				fragment.startActivity(intent);
			} else {
				Intent intent = new Intent(fragment.context,
						PublicFmActivity.class);
				// A link containing conference gives roomType 1; any other link, or a null one,
				// gives 2.
				if (null != request.getLink()
						&& request.getLink().contains("conference")) {
					intent.putExtra("roomType", 1);
				} else {
					intent.putExtra("roomType", 2);
				}
				intent.putExtra("roomName", request.getTitle());
				intent.putExtra("isJoin", false);
				intent.putExtra("roomId",
						Long.parseLong(request.getObjId()));
				intent.putExtra("jid", request.getLink());
				intent.putExtra("Class",
						DatingHallDetailFm.class);
				fragment.startActivity(intent);
			}
		}
	}
}

/*
 * Click handler that opens DatingHallRelateFm inside PublicFmActivity and waits for a result with
 * request code 0. It passes the list's type and sends the fragment's groupId under the extra key
 * roomId, not groupId.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.view.View;

import com.zenvevel.android.view.PublicFmActivity;

final class DatingHallRelationListClickListener implements View.OnClickListener {

	final DatingHallRelationListFm fragment;

	DatingHallRelationListClickListener(DatingHallRelationListFm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, PublicFmActivity.class);
		intent.putExtra("type", fragment.type);
		intent.putExtra("roomId", fragment.groupId);
		intent.putExtra("Class",
				DatingHallRelateFm.class);
		fragment.startActivityForResult(intent, 0);
	}
}

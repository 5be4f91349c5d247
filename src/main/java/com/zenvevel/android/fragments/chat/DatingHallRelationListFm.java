/*
 * Lists the existing relations of one room for a single relation type, loaded in pages of 15
 * through RoomRequests.loadRoomItems and delivered as message 505. newInstance sets the room id,
 * type and RoomInfo directly on the fields. Pull-down, item-click and delayed-load handling go to
 * separate listener and runnable classes that are built with this fragment. requestList records a
 * mode that onResultMessage later reads to update the adapter's page counter and the pull-down
 * view. When the list is empty, the room's creator sees a clickable prompt, while other members
 * see only an image.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.RelationAdapter;
import com.zenvevel.android.data.RelatedRequestResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.ui.PullDownView;

import xmpp.packet.muc.RoomInfo;

public class DatingHallRelationListFm extends AbstractFragment {
	private PullDownView pullDownView;
			private ListView listView;
	private TextView tipsView;
	
	protected int mode;
	public int MODE_DEFAULT = 1;
	public int MODE_REFRESH = 2;
	public int MODE_LOAD_MORE = 3;
	RelationAdapter adapter = null;
	private RelatedRequestResult result;
	private boolean hasMore;
	// 群组id
	long groupId;
	// 关联类型
	String type;
	// 群组对象
	private RoomInfo roomInfo;

	public static DatingHallRelationListFm newInstance(long groupId, String type, RoomInfo roomInfo) {
		DatingHallRelationListFm frag = new DatingHallRelationListFm();
		frag.groupId = groupId;
		frag.type = type;
		frag.roomInfo = roomInfo;
		return frag;
	}

	/**
	 * Loads only while no result exists. If the view is not created yet,
	 * DatingHallRelationListLoadRunnable is posted to run 300 ms later instead.
	 */
	public final void update() {
		if (result == null) {
			if (pullDownView == null) {
				handler.postDelayed(new DatingHallRelationListLoadRunnable(this),
						300);
			} else {
				requestList(1, 15, MODE_DEFAULT);
			}
		}
	}

	/**
	 * Only one mode field exists, so the mode stored here applies to whichever 505 response
	 * arrives next.
	 */
	public final void requestList(Integer index, Integer size, int mode) {
		this.mode = mode;
		new RoomRequests(context, handler).loadRoomItems(Long
				.valueOf(groupId), type, index, size);
	}

	@Override
	protected final void onResultMessage(Message msg) {
		dismissProgress();
		Result result = (Result) msg.obj;
		if (result != null) {
			switch (result.getResultCode()) {
			case 1:
				pullDownView.resetHeader(true);
				// Error dialogs appear only for type "1"; for other types these codes just reset
				// the header.
				if (type != null && type.equals("1")) {
					showMessageWithCallback(result.getMessage(), false);
				}
				break;
				
			case 2:
				pullDownView.resetHeader(true);
				break;
				
			case 3:
			case 4:
				pullDownView.resetHeader(true);
				if (type != null && type.equals("1")) {
					showMessageWithRetry(R.string.network_error, false);
				}
				break;
			default:
				switch (msg.what) {
				case 505:
					this.result = (RelatedRequestResult) msg.obj;
					// The first response builds the adapter from its list and attaches it without
					// calling updateRelations; later responses go through the mode branches.
					if (adapter == null) {
						adapter = new RelationAdapter(this.result.getRequestList());
						listView.setAdapter(adapter);
						listView.setDivider(null);
					} else {
						if (mode == MODE_REFRESH) {
							adapter.updateRelations(this.result.getRequestList(), 1);
							adapter.setMode(1);
						} else if (mode == MODE_LOAD_MORE) {
							adapter.updateRelations(this.result.getRequestList(), 2);
							adapter.setMode(adapter.getMode() + 1);
						} else {
							// A plain reload, such as the one after onActivityResult, also sets
							// the page counter back to 1.
							adapter.updateRelations(this.result.getRequestList(), 1);
							adapter.setMode(1);
						}
					}
					
					if (adapter.getCount() == 0) {
						Drawable img = context.getResources().getDrawable(R.drawable.no_relation_yet);
						img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
						tipsView.setCompoundDrawables(null, img, null, null);
						tipsView.setVisibility(View.VISIBLE);
						
						// The creator check compares the current member id with the room's
						// creatorId; only the creator gets green text that
						// DatingHallRelationListClickListener makes clickable.
						if (roomInfo != null && ChatManager.currentUser.getMemberId() == roomInfo.getCreatorId()) {
							tipsView.setText(R.string.dating_hall_no_relation_yet);
							tipsView.setTextColor(getResources().getColor(R.color.green_65ba96));
							tipsView.setOnClickListener(new DatingHallRelationListClickListener(this));
						} else {
							tipsView.setText("");
						}
					} else {
						tipsView.setVisibility(View.GONE);
					}
					
					// hasMore is true when the total is zero or the adapter size equals the total.
					// For example, a total of 15 with 15 rows gives true, and a total of 40 with
					// 30 rows gives false.
					if (this.result.getTotalCount() == 0) {
						hasMore = true;
					} else if (adapter.size() == this.result.getTotalCount()) {
						hasMore = true;
					} else {
						hasMore = false;
					}
					adapter.notifyDataSetChanged();

					if (mode == MODE_REFRESH) {
						pullDownView.finishRefresh(hasMore);
					} else if (mode == MODE_LOAD_MORE) {
						pullDownView.finishLoad(hasMore);
					} else {
						pullDownView.resetHeader(hasMore);
					}
					mode = MODE_DEFAULT;
					break;
				default:
					break;
				}
				break;
			}
		}

	}

	/**
	 * Sets the page counter to 0 before requesting page 1; the REFRESH branch sets it to 1 when
	 * the response arrives.
	 */
	public final void refresh() {
		if (adapter != null) {
			adapter.setMode(0);
		}
		requestList(1, 15, MODE_REFRESH);
	}

	public final void loadMore() {
		// The adapter must already exist; the requested page is its page counter plus one.
		requestList(adapter.getMode() + 1, 15, MODE_LOAD_MORE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 reloads page 1 when the result is OK and closes the fragment when it is
		// cancelled.
		switch (requestCode) {
		// 编辑成功后刷新
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				requestList(1, 15, MODE_DEFAULT);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				finishFragment();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.template_pulldown_view,
				container, false);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		tipsView = (TextView) view.findViewById(R.id.bottomTips);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(new RelatedRequestItemClickListener(this));
		pullDownView.setRefreshListener(new DatingHallRelationListListener(this));

		// If the fragment keeps an adapter when its view is recreated, the adapter is reattached
		// to the new ListView without a request; otherwise the tips are hidden and page 1 is
		// requested.
		if (adapter == null) {
			if (tipsView != null) {
				tipsView.setVisibility(View.GONE);
			}
			requestList(1, 15, MODE_DEFAULT);
		} else {
			listView.setAdapter(adapter);
			listView.setDivider(null);
		}
		return view;
	}
}

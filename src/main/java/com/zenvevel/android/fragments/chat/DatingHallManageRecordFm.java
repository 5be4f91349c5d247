/*
 * Shows a paged list of operation-log records for one room, fetched through RoomRequests, with
 * each response coming back to onResultMessage through the fragment's handler. The mode field
 * links a request to its response: loadFirstPage and onLoadMore set it before requesting, and
 * refreshView reads it to decide how the adapter and pull-down header are updated, then sets it to
 * MODE_IDLE. The adapter's own mode serves as the number of the last loaded page, so the next
 * load-more page is that value plus one. A cached result outlives the view, so onCreateView can
 * rebuild the list from it without a new request.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.RoomRecordAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.room.RoomRecordResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.OnPullDownListener;
import com.zenvevel.android.util.ui.PullDownView;

public class DatingHallManageRecordFm extends AbstractFragment implements OnClickListener, OnPullDownListener {
	private static Logger logger = new Logger(DatingHallManageRecordFm.class
			.getSimpleName());

	public static int MODE_DEFAULT = 1;
	public static int MODE_REFRESH = 2;
	public static int MODE_LOAD_MORE = 3;
	public static int MODE_IDLE = 4;

	protected TextView btnLeft;
	protected TextView titleView;
	protected TextView btnRight;

	private PullDownView pullDownView;
	private ListView listView;
	private TextView tipsView;

	/**
	 * Latest page response; set only by message 507, and cleared on result codes 3 and 4 so that
	 * the next onCreateView requests the first page again.
	 */
	private RoomRecordResult result;
	private boolean hasMore;
	private String roomId;
	private int roomType;
	private int mode;

	private RoomRecordAdapter adapter;

	private void requestRecords(long roomId, int page) {
		new RoomRequests(context, handler).requestRoomMessages(roomId, page);
	}

	/**
	 * Applies the cached result to the list and only sets the title while no result or list view
	 * exists. It also runs from onCreateView, where a fresh ListView has no adapter yet and so
	 * gets the existing adapter reattached.
	 */
	private void refreshView() {
		titleView.setText(R.string.manage_record);
		if (result != null && listView != null) {
			if (GlobalState.isListEmpty(result.getOperationLogList())) {
				tipsView.setText(R.string.not_found_match);
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setVisibility(View.GONE);
			}
			// The adapter is built once from the first list received; later pages reach it through
			// updateRecords.
			if (adapter == null) {
				adapter = new RoomRecordAdapter(result.getOperationLogList());
			}
			if (listView.getAdapter() == null) {
				listView.setAdapter(adapter);
				listView.setDivider(null);
			}

			// Example: after a refresh the adapter mode is 1, so a following load-more asks for
			// page 2 and this branch then raises the mode to 2.
			if (mode == MODE_REFRESH) {
				adapter.updateRecords(result.getOperationLogList(), 1);
				adapter.setMode(1);
				hasMore = isAllLoaded();
				pullDownView.finishRefresh(hasMore);
			} else if (mode == MODE_LOAD_MORE) {
				adapter.updateRecords(result.getOperationLogList(), 2);
				adapter.setMode(adapter.getMode() + 1);
				hasMore = isAllLoaded();
				pullDownView.finishLoad(hasMore);
			} else {
				if (mode == MODE_DEFAULT) {
					adapter.updateRecords(result.getOperationLogList(), 1);
				}
				hasMore = isAllLoaded();
				pullDownView.resetHeader(hasMore);
			}
			// Going idle stops a later refreshView call, such as the one in onCreateView, from
			// applying the same page to the adapter a second time.
			mode = MODE_IDLE;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns true when nothing further can be loaded: the total is zero, the adapter holds
	 * exactly the total, or the latest page came back empty. For example, a total of 30 with 30
	 * rows gives true, and a total of 30 with 15 rows gives false. The value is handed to the
	 * pull-down view's finish and reset calls.
	 */
	private boolean isAllLoaded() {
		boolean hasMore = false;
		if (result != null && adapter != null) {
			if (result.getTotalCount() == 0
					|| adapter.getCount() == result.getTotalCount()
					|| GlobalState.isListEmpty(result.getOperationLogList())) {
				hasMore = true;
			}
		}
		return hasMore;
	}

	@Override
	public final void onRefresh() {
		loadFirstPage();
	}

	@Override
	public final void onLoadMore() {
		// Without an adapter no page has arrived yet, so there is no page number to continue from
		// and no request is sent.
		if (adapter != null) {
			mode = MODE_LOAD_MORE;
			// roomId comes in as a string argument, and Long.valueOf throws NumberFormatException
			// if it is null or not numeric.
			requestRecords(Long.valueOf(roomId), adapter.getMode() + 1);
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {
		// A null pullDownView means the view does not exist yet, so the message is logged and
		// dropped.
		if (msg != null && msg.obj != null && pullDownView != null) {
			Result result = (Result) msg.obj;
			if (result != null) {
				switch (result.getResultCode()) {
				case 1:
					pullDownView.reset();
					showMessageWithCallback(result.getMessage(), false);
					break;
				case 2:
					pullDownView.resetHeader(true);
					break;
				case 3:
				case 4:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					this.result = null;
					pullDownView.reset();
					tipsView.setVisibility(View.VISIBLE);
					tipsView.setText(R.string.network_error);
					break;
				default:
					// Only a result code outside 1 to 4 reaches this dispatch on the message type,
					// where 507 carries a record page.
					switch (msg.what) {
					case 507:
						this.result = (RoomRecordResult) msg.obj;
						refreshView();
						break;
					default:
						break;
					}
					break;
				}
			}
		} else {
			logger.logError("onMessage", "null");
		}
	}

	/**
	 * Restarts from page 1: resets the adapter's page counter, shows the refreshing header and
	 * tags the request MODE_REFRESH so that refreshView handles the response as a refresh.
	 */
	public final void loadFirstPage() {
		if (adapter != null) {
			adapter.setMode(1);
		}
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		mode = MODE_REFRESH;
		requestRecords(Long.valueOf(roomId), 1);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			// 返回
			case R.id.active_left_btn:
				finishFragment();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			roomId = bundle.getString("roomId");
			roomType = bundle.getInt("roomType");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_manage_record_list, container,
				false);
		btnLeft = (TextView) view.findViewById(R.id.active_left_btn);
		btnLeft.setVisibility(View.VISIBLE);
		btnRight = (TextView) view.findViewById(R.id.active_right_btn);
		btnRight.setVisibility(View.INVISIBLE);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();
		tipsView = (TextView) view.findViewById(R.id.bottomTips);

		btnLeft.setOnClickListener(this);
		pullDownView.setRefreshListener(this);

		// On the first creation result is still null and this only sets the title; after the view
		// is recreated it restores the list from the cached result.
		refreshView();
		if (result == null) {
			// If the pull-down view is missing from the layout, loading is deferred to
			// DatingHallManageRecordRunnable after 300 ms instead of requesting now.
			if (pullDownView == null) {
				handler.postDelayed(new DatingHallManageRecordRunnable(this), 300);
			} else {
				loadFirstPage();
			}
		}
		return view;
	}
}

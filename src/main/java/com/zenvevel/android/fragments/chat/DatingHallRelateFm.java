/*
 * Lets the user search the candidate items of one relation type for a room, check some of them and
 * submit them as relations of that room, or open an item's own target. Searches go through
 * RoomRequests.searchRoomItems in pages of 15, keyed by the current type and keyword. Message 502
 * fills the DatingHallRelateAdapter and message 503 confirms a submission. The mode field tells
 * the 502 handler whether a response is a refresh, a load-more or a plain load, and it returns to
 * MODE_DEFAULT after each response. Choosing another type in RelateTypeDialog or submitting a
 * search empties the list and restarts at page 1.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.OnRelatedActionListener;
import com.zenvevel.android.adapter.chat.DatingHallRelateAdapter;
import com.zenvevel.android.data.RelatedRequest;
import com.zenvevel.android.data.RelatedRequestResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.reservation.AsgDetail;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlossomCheckBox;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.EditorActionListener;
import com.zenvevel.android.util.ui.OnPullDownListener;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.util.ui.RelateTypeDialog;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;
import xmpp.connection.ConnectionConfig;

import java.util.List;

public class DatingHallRelateFm extends AbstractFragment implements OnClickListener,
		OnEditorActionListener, OnRelatedActionListener,
		OnPullDownListener, EditorActionListener {

	private static Logger logger = new Logger(DatingHallRelateFm.class.getSimpleName());

	public static int MODE_DEFAULT = 1;
	public static int MODE_REFRESH = 2;
	public static int MODE_LOAD_MORE = 3;

	private TextView btnLeft;
	private TextView titleView;
	private TextView btnRight;

	private EditText searchEdit;
	private PullDownView pullDownView;
	private ListView listView;
	private TextView tipsView;

	private DatingHallRelateAdapter adapter;
	private RelatedRequestResult result;
	private BlossomCheckBox selectAllBox;
	private TextView selectAllView;
	/**
	 * Enabled only while at least one row is checked; updateButton keeps it, its background and
	 * the select-all box in step with the adapter.
	 */
	private BlossomTextView addBtn;

	// 群组Id/关联类型/搜索内容
	private long roomId;
	/**
	 * Holds "1" to "5", the relation type sent with each search; onTypeSelected maps dialog
	 * positions 0 to 4 onto it, and the dialog is opened preselected at type minus one.
	 */
	private String type;
	private String keyword;
	private int mode;
	private boolean hasMore;

	private void requestRelations(Long roomId, String type, String keyword,
			Integer page, Integer pageSize) {
		new RoomRequests(context, handler).searchRoomItems(roomId, type, keyword, page,
				pageSize);
	}

	/**
	 * Does not set mode, so the response follows whatever mode the caller left. onRefresh sets
	 * MODE_REFRESH, while a type change or a search keeps MODE_DEFAULT from the previous response,
	 * and the initial value 0 also takes the plain-load branch.
	 */
	private void loadFirstPage() {
		if (adapter != null) {
			adapter.setMode(1);
		}
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		requestRelations(Long.valueOf(roomId), type, keyword, 1, 15);
	}

	private void updateButton() {
		// The adapter is null until the first 502 response; the resulting exception is logged and
		// the button keeps its current state.
		try {
			if (GlobalState.isListEmpty(adapter.getCheckedRequests())) {
				addBtn.setEnabled(false);
				addBtn.setBackgroundResourceAndRecycle(R.drawable.btn_gray);
			} else {
				addBtn.setEnabled(true);
				addBtn.setBackgroundResourceAndRecycle(R.drawable.btn_red);
			}
			selectAllBox.setChecked(adapter.isAllChecked());
		} catch (Exception e) {
			logger.logError("updateBtn", e.toString());
		}
	}

	/**
	 * Returns true when nothing further can be loaded: the total is zero, the adapter holds
	 * exactly the total, or the latest page is empty. For example, a total of 20 with 15 rows
	 * gives false. The 502 handler passes the value to the pull-down view.
	 */
	private boolean isAllLoaded() {
		boolean hasMore = false;
		if (result != null && adapter != null) {
			if (result.getTotalCount() == 0
					|| adapter.getCount() == result.getTotalCount()
					|| GlobalState.isListEmpty(result.getRequestList())) {
				hasMore = true;
			}
		}
		return hasMore;
	}

	@Override
	public final void onRefresh() {
		// A pull-down refresh drops the keyword, so it reloads the unfiltered list of the current
		// type even when the search box still holds text.
		keyword = null;
		mode = MODE_REFRESH;
		loadFirstPage();
	}

	@Override
	public final void onItemAction(int actionId, int position) {
		try {
			RelatedRequest request = adapter.getRequest(position);
			if (actionId == 0) {
				request.setChecked(!request.isChecked());
				adapter.notifyDataSetChanged();
				updateButton();
			} else {
				// The request type is parsed as an integer; a non-numeric type throws and is
				// logged by the outer catch.
				switch (Integer.valueOf(request.getType())) {
				case 1:
					String asgId = request.getLink();
					// For type 1 the link is the id handed to AsgDetail, shown inside
					// PublicFmActivity.
					if (asgId != null) {
						Intent intent = new Intent(GlobalUtils.appContext,
								PublicFmActivity.class);
						intent.putExtra("asgId", asgId);
						intent.putExtra("Class", AsgDetail.class);
						startActivity(intent);
					}
					break;
				case 2:
				case 3:
				case 4:
					// For types 2 to 4 the link is opened with ACTION_VIEW; a null link or an
					// intent that no activity handles throws inside this try and is only logged.
					String link = request.getLink();
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(link));
						// A link containing "http" is tagged with this package name under the
						// browser application-id extra; any other link has the same URI set again
						// as its data.
						if (link.contains("http")) {
							intent.putExtra(
									"com.android.browser.application_id",
									context.getPackageName());
						} else {
							intent.setData(Uri.parse(link));
						}
						startActivity(intent);
					} catch (Exception e) {
						logger.logError("handleUrl", e.toString());
					}
					break;
				case 5:
					// For type 5 the link is a room JID. Example: "1234@host" gives roomId 1234,
					// and a JID ending with the report host sets roomType 2 instead of 1. A JID
					// without '@' makes indexOf return -1, so substring throws and the error is
					// logged.
					String roomJid = request.getLink();
					String roomName = request.getTitle();
					try {
						long roomId = Long.valueOf(roomJid.substring(0,
								roomJid.indexOf("@")));
						int roomType = 1;
						if (roomJid.endsWith(ConnectionConfig.getReportHost())) {
							roomType = 2;
						}
						// A hasJoin of 1 opens the group chat directly; otherwise the room's
						// detail fragment is shown with isJoin set to false.
						if (1 == request.getHasJoin()) {
							Intent intent = new Intent(context, MulChatActivity.class);
							intent.putExtra("roomId", roomId);
							intent.putExtra("roomType", roomType);
							intent.putExtra("name", roomName);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context, PublicFmActivity.class);
							intent.putExtra("roomId", roomId);
							intent.putExtra("roomName", roomName);
							intent.putExtra("isJoin", false);
							intent.putExtra("jid", roomJid);
							intent.putExtra("roomType", roomType);
							intent.putExtra("Class", DatingHallDetailFm.class);
							startActivity(intent);
						}
					} catch (Exception e) {
						logger.logError("handleRoom", e.toString());
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.logError("onItemClicked", e.toString());
		}
	}

	@Override
	public final void onLoadMore() {
		// Requests the page after the adapter's current page counter, for example page 3 after two
		// pages. The mode is set even when the adapter is null and no request is sent.
		mode = MODE_LOAD_MORE;
		if (adapter != null) {
			requestRelations(Long.valueOf(roomId), type, keyword,
					adapter.getMode() + 1, 15);
		}
	}

	@Override
	protected final void onResultMessage(Message msg) {
		if (msg != null && msg.obj != null) {
			// Every response dismisses the progress dialog that the add action shows.
			dismissProgress();
			Result result = (Result) msg.obj;
			if (result != null) {
				switch (result.getResultCode()) {
				case 1:
				case 3:
				case 4:
					// These result codes reset the pull-down view and the mode without changing
					// the list.
					pullDownView.reset();
					mode = MODE_DEFAULT;
					break;
				case 2:
					pullDownView.resetHeader(true);
					break;
				default:
					switch (msg.what) {
					case 502:
						// This casts the same Result object, which the 502 handler expects to be a
						// RelatedRequestResult.
						this.result = (RelatedRequestResult) result;
						
						// The adapter is created once, with this fragment as its listener, so that
						// row actions arrive at onItemAction.
						if (adapter == null) {
							adapter = new DatingHallRelateAdapter(getActivity(),
									this.result.getRequestList(), this);
						}
						
						if (listView.getAdapter() == null) {
							listView.setAdapter(adapter);
						}

						// A refresh sets the page counter back to 1 and a load-more raises it by
						// one, so the counter always names the last page fetched.
						if (mode == MODE_REFRESH) {
							adapter.updateRequests(
									this.result.getRequestList(), 1);
							adapter.setMode(1);
							hasMore = isAllLoaded();
							pullDownView.finishRefresh(hasMore);
						} else if (mode == MODE_LOAD_MORE) {
							adapter.updateRequests(
									this.result.getRequestList(), 2);
							adapter.setMode(adapter.getMode() + 1);
							hasMore = isAllLoaded();
							pullDownView.finishLoad(hasMore);
						} else {
							adapter.updateRequests(
									this.result.getRequestList(), 1);
							hasMore = isAllLoaded();
							pullDownView.resetHeader(hasMore);
						}
						
						// The tips view is visible exactly when the updated list is empty.
						if (adapter.getCount() == 0) {
							tipsView.setVisibility(View.VISIBLE);
						} else {
							tipsView.setVisibility(View.GONE);
						}
						updateButton();
						mode = MODE_DEFAULT;
						adapter.notifyDataSetChanged();
						break;
					case 503:
						CustomToast.makeToastById(context,
								R.string.dating_hall_relate_success, 0);
						// After a successful submission, DatingHallRelateRunnable runs on the
						// handler 500 ms later.
						handler.postDelayed(
								new DatingHallRelateRunnable(this), 500);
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

	@Override
	public final void onTypeSelected(int position) {
		String oldType = type;
		switch (position) {
		case 0:
			type = "1";
			break;
		case 1:
			type = "2";
			break;
		case 2:
			type = "3";
			break;
		case 3:
			type = "4";
			break;
		case 4:
			type = "5";
			break;
		default:
			break;
		}
		if (!oldType.equals(type)) {
			if (adapter != null) {
				adapter.updateRequests(null, 1);
				adapter.notifyDataSetChanged();
			}
			keyword = searchEdit.getText().toString().trim();
			updateButton();
			loadFirstPage();
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			// 全选
			case R.id.check:
			case R.id.all:
				try {
					// Toggles every row and then syncs the add button and the select-all box;
					// before the first response the adapter is null and the exception is logged.
					adapter.toggleAllChecked();
					adapter.notifyDataSetChanged();
					updateButton();
				} catch (Exception e) {
					logger.logError("全选", e.toString());
				}
				break;
			// 添加关联
			case R.id.add:
				try {
					List<RelatedRequest> checkList = adapter.getCheckedRequests();

					// Builds bar-separated lists. Example: two checked items with types 2 and 5
					// and ids 10 and 42 give "2|5|" and "10|42|" before the trailing bars are cut
					// off. Both are sent with roomId to queryRoomObject, which is answered by
					// message 503.
					StringBuffer typeBuffer = new StringBuffer();
					StringBuffer idBuffer = new StringBuffer();
					for (RelatedRequest request : checkList) {
						typeBuffer.append(request.getType()).append("|");
						idBuffer.append(request.getObjId()).append("|");
					}
					// 群组Id/关联类型/关联Id
					// Drops the trailing '|'. With nothing checked the substring throws and is
					// caught, though the button is disabled in that state.
					String type = typeBuffer.substring(0,
							typeBuffer.length() - 1);
					String objId = idBuffer.substring(0,
							idBuffer.length() - 1);
					showProgressMessage(null);
					new RoomRequests(context, handler).queryRoomObject(roomId, type,
							objId);
				} catch (Exception e) {
					logger.logError("handleAddRelation", e.toString());
				}
				break;
			// 切换关联类型
			case R.id.active_right_btn:
				String[] strs = context.getResources().getStringArray(
						R.array.array_datinghall_relate);
				// The dialog lists the relation types from the string array and reports the user's
				// choice to onTypeSelected.
				RelateTypeDialog dialog = new RelateTypeDialog(getActivity(), strs);
				dialog.setListener(this);
				dialog.setSelectedIndex(Integer.valueOf(type) - 1);
				dialog.show();
				break;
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
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing roomId argument yields 0, while a missing type yields null.
			roomId = bundle.getLong("roomId");
			type = bundle.getString("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_datinghall_relate,
				container, false);
		btnLeft = (TextView) view.findViewById(R.id.active_left_btn);
		btnRight = (TextView) view.findViewById(R.id.active_right_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		searchEdit = (EditText) view.findViewById(R.id.editTextName);
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();
		tipsView = (TextView) view.findViewById(R.id.bottomTips);
		selectAllBox = (BlossomCheckBox) view.findViewById(R.id.check);
		selectAllView = (TextView) view.findViewById(R.id.all);
		addBtn = (BlossomTextView) view.findViewById(R.id.add);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		selectAllBox.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		pullDownView.setRefreshListener(this);
		searchEdit.setOnEditorActionListener(this);

		titleView.setText(R.string.dating_hall_relate_title);
		btnRight.setText(null);
		btnRight.setBackgroundResource(R.drawable.selection);
		searchEdit.setHint(R.string.search);

		// Each time the view is created, a page-1 search starts for the current type and keyword.
		loadFirstPage();
		return view;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		try {
			GlobalUtils.hideKeyboardFromView(searchEdit);
			keyword = searchEdit.getText().toString().trim();
			adapter.updateRequests(null, 1);
			adapter.notifyDataSetChanged();
			updateButton();
			loadFirstPage();
		} catch (Exception e) {
			logger.logError("onEditorAction", e.toString());
		}
		return true;
	}
}

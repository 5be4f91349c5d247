/*
 * Lists a chat room's members in a pull-down list with keyword search and paging, and opens
 * AuthMemberDetailFm for a tapped member. reload and onLoadMore send SearchServiceCall requests of
 * ROWS_PER_PAGE rows and record in requestType whether the page is the first one or a following
 * one. Replies arrive in onResultMessage, which stores the RoomMemInfoResult and calls refreshList
 * to merge it into the adapter. The adapter's mode also serves as the current page number. Edits
 * made on the detail screen come back through onActivityResult and are applied to the same list
 * row.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.MemberInfoAdapter;
import com.zenvevel.android.data.MemberInfo;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.room.RoomMemInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.SearchServiceCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.OnPullDownListener;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

public class AuthMemberListFm  extends AbstractFragment implements 
		View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, OnPullDownListener {
	private static Logger log = new Logger("AuthMemberListFm");
	
	/**
	 * Items Per Page
	 */
	private static final int ROWS_PER_PAGE = 15;

	/**
	 * requestType values read by refreshList; MODE_DONE marks that the latest reply has already
	 * been applied.
	 */
	public static int MODE_REFRESH = 1;
	public static int MODE_FIRST_PAGE = 2;
	public static int MODE_NEXT_PAGE = 3;
	public static int MODE_DONE = 4;
	
	/**
	 * room ID
	 */
	private String roomId;
	private String jid;
	private MemberInfoAdapter adapter;
	private int roomType;
	private ListView listView;
	public EditText searchInput;
	protected TextView titleView;
	/**
	 * Set by requestMembers before a call goes out and reset to MODE_DONE by refreshList, so a
	 * refreshList call without a new reply only resets the header.
	 */
	private int requestType;
	protected TextView leftButton;
	protected TextView rightButton;
	private TextView bottomTips;

	/**
	 * search keyword
	 */
	private String keyword = null;

	/**
	 * member list object
	 */
	private RoomMemInfoResult roomMemberResult;

	/**
	 * Holds the last isAllLoaded() result, which is handed to finishRefresh, finishLoad or
	 * resetHeader.
	 */
	private boolean hasMore;

	private PullDownView pullDownView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = this.getArguments();
		
		// Arguments are optional here; without them roomId and jid stay null.
		if (bundle != null) {
			roomId = bundle.getString("roomId");
			roomType = bundle.getInt("roomType");
			jid = bundle.getString("jid");//群组jid
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_member_list, container, false);
		
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		
		pullDownView = (PullDownView) view.findViewById(R.id.idPullDownView);
		listView = pullDownView.getListView();
		
		searchInput = (EditText) view.findViewById(R.id.editTextName);
		bottomTips = (TextView) view.findViewById(R.id.bottomTips);
		
		//注册响应
		leftButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		searchInput.setOnEditorActionListener(this);
		pullDownView.setRefreshListener(this);
		
		// Before any data arrives, this sets the title and hint and returns early. When the
		// fragment still keeps an earlier roomMemberResult after its view is rebuilt, it
		// reattaches the existing adapter to the new list instead.
		refreshList();
		
		// 请求房间成员
		if (roomMemberResult == null) {
			if (pullDownView == null) {
				handler.postDelayed(new AuthMemberListRunnable(this), 300);
				
			} else {
				reload();
			}
		}
		
		return view;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		
		if (searchInput == null) {
			return false;
		} else {
			// Any editor action starts a new search that uses the field's current text as the
			// keyword.
			keyword = searchInput.getText().toString();
		}
		
		// Clears both the adapter's list and the stored result list and resets the page to 1, so
		// rows for the old keyword vanish before the new reply arrives.
		if (adapter != null) {
			if (!GlobalState.isListEmpty(adapter.getMembers())) {
				adapter.getMembers().clear();
			}
			adapter.setMode(1);
			if (roomMemberResult != null && !GlobalState.isListEmpty(roomMemberResult.getRoomMemberList())) {
				roomMemberResult.getRoomMemberList().clear();
			}
			adapter.notifyDataSetChanged();
		}
		
		if (pullDownView == null) {
			handler.postDelayed(new AuthMemberListReloadRunnable(this), 300);
			
		} else {
			reload();
		}
		
		// Returning true marks the editor action as handled.
		return true;
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		
		switch (view.getId()) {
		case R.id.active_left_btn:
			finishFragment();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			// Passes memberId, the MemberInfo, its row position and the room jid to
			// AuthMemberDetailFm inside PublicFmActivity; onActivityResult matches request code
			// 111.
			MemberInfo memberInfo = adapter.getMember(position);
			if (memberInfo != null) {
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("memberId", Long.valueOf(memberInfo.getMemberId()));
				intent.putExtra("memberInfo", memberInfo);
				intent.putExtra("position", position);
				intent.putExtra("jid", jid);
				
				intent.putExtra("Class", AuthMemberDetailFm.class);
				startActivityForResult(intent, 111);
			}
		}
		
	}
	
	/**
	 * True when the server reports zero members, when the adapter holds as many rows as the total,
	 * or when the latest page came back empty. Example with a total of 32 and 15 rows per page:
	 * pages 1 and 2 leave 15 and then 30 rows, so the result is false; page 3 brings 32 rows and
	 * true. False while no result or adapter exists.
	 */
	private boolean isAllLoaded() {
		if (roomMemberResult == null || adapter == null) {
			return false;
		}
		
		return roomMemberResult.getTotalCount() == 0
				|| adapter.getCount() == roomMemberResult.getTotalCount()
				|| GlobalState.isListEmpty(roomMemberResult.getRoomMemberList())
				? true
				: false;
	}
	
	/**
	 * Records requestType before sending so that refreshList knows how to merge the reply;
	 * requestMode goes to SearchServiceCall unchanged (1 from reload, 2 from onLoadMore).
	 */
	private void requestMembers(String roomId, String keyword, 
			int nextPageNo, int requestMode, int requestType) {
		this.requestType = requestType;
		
		SearchServiceCall call = new SearchServiceCall(context, handler, requestMode);
		call.searchRoom(roomId, keyword, nextPageNo, ROWS_PER_PAGE);
	}
	
	@Override
	protected final void onResultMessage(Message message) {
		// Exception Handle
		if (message == null || message.obj == null || pullDownView == null) {
			log.logError("onMessage", "null");
			return;
		}
		
		Result result = (Result) message.obj;
		if (result == null) {
			return;
		}
		
		// Check Result Code
		switch (result.getResultCode()) {
		// Code 1 resets the pull view and shows the server message; code 2 only resets the header.
		// Codes 3 and 4 drop the stored result, so the next onCreateView requests the list again,
		// and show a network error in bottomTips.
		case 1:
			pullDownView.reset();
			this.showMessageWithCallback(result.getMessage(), false);
			return;
		case 2:
			pullDownView.resetHeader(true);
			return;
		case 3:
		case 4:
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			roomMemberResult = null;
			pullDownView.reset();
			bottomTips.setVisibility(View.VISIBLE);
			bottomTips.setText(R.string.network_error);
			return;
		}
		
		switch (message.what) {
		//查询房间信息成功
		case 351:
			// A successful search reply replaces the stored result and is merged by refreshList
			// according to requestType.
			roomMemberResult = (RoomMemInfoResult) message.obj;
			refreshList();
			break;						
		}	
	}
	
	/**
	 * Refresh List Item
	 */
	private void refreshList() {
		// Title and hint are set on every call, including the early return before any data
		// arrives.
		titleView.setText(R.string.member_auth);
		searchInput.setHint(R.string.membername);
		
		// Exception Handle
		if (roomMemberResult == null || listView == null) {
			return;
		}
		
		// Set Tips for Empty Member List
		if (GlobalState.isListEmpty(roomMemberResult.getRoomMemberList())) {
			bottomTips.setText(R.string.not_found_match);
			bottomTips.setVisibility(View.VISIBLE);
		} else {
			bottomTips.setVisibility(View.GONE);
		}
		
		// Initial Adapter
		if (adapter == null) {
			// The adapter is created once from the first reply's list; later replies go through
			// updateMembers.
			adapter = new MemberInfoAdapter(roomMemberResult.getRoomMemberList());
		}
		
		// Set List Adapter
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		// Refresh List Item
		if (requestType == MODE_FIRST_PAGE) {
			// First Page of Brief Member List
			adapter.updateMembers(roomMemberResult.getRoomMemberList(), 1);
			// Page 1 was just loaded, so the page counter goes back to 1.
			adapter.setMode(1);
			pullDownView.finishRefresh(hasMore = isAllLoaded());
			
		} else if (requestType == MODE_NEXT_PAGE){
			// Brief Members of Following Pages
			adapter.updateMembers(roomMemberResult.getRoomMemberList(), 2);
			// The counter advances only when a next page actually arrives, so a failed load-more
			// asks for the same page number again.
			adapter.setMode(adapter.getMode() + 1);
			pullDownView.finishLoad(hasMore = isAllLoaded());
			
		} else if (requestType == MODE_REFRESH) {
			// Refresh the List
			adapter.updateMembers(roomMemberResult.getRoomMemberList(), 1);
			// A refresh replaces the rows like a first page but leaves the page counter as it is.
			hasMore = isAllLoaded();
			pullDownView.resetHeader(hasMore);
		} else {
			pullDownView.resetHeader(hasMore);
		}
		
		// Marks the reply as applied, so a later call without a new reply only resets the header.
		requestType = MODE_DONE;
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onLoadMore() {
		if (adapter != null) {
			// Asks for the page after the adapter's mode; with no adapter yet, nothing has loaded
			// and the call is skipped.
			requestMembers(roomId, keyword, adapter.getMode() + 1, 2, MODE_NEXT_PAGE);
		}
	}

	@Override
	public final void onRefresh() {
		reload();
	}

	/**
	 * Resets the page counter, shows the refreshing header and requests page 1 with the current
	 * keyword; the first load, pull-to-refresh and searches all go through here.
	 */
	public final void reload() {
		if (adapter != null) {
			adapter.setMode(1);
		}
		
		if (pullDownView != null) {
			pullDownView.startRefreshing();
		}
		
		requestMembers(roomId, keyword, 1, 1, MODE_FIRST_PAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 111:
			if(Activity.RESULT_OK == resultCode && data != null){
				// Reads the extras written by AuthMemberDetailFm.update and applies them to the
				// row at that position. A missing action keeps the member's current value, and a
				// missing position falls back to row 0.
				int pos = data.getIntExtra("position", 0);
				MemberInfo memberInfo = adapter.getMember(pos);
				
				String memberType = data.getStringExtra("memberType");
				String role = data.getStringExtra("role");
				int action = data.getIntExtra("action", memberInfo.getAction());
				memberInfo.setMemberType(memberType);
				memberInfo.setAction(action);
				memberInfo.setRole(role);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

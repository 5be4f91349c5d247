/*
 * Lists the roadshow rooms for a package in two sections, on rooms and back rooms, and opens a
 * group chat for the room the user picks. onCreate reads packageId and pkgType from the hosting
 * activity's Intent and starts a search. When msg.what is 432, onResultMessage stores both lists,
 * clears the container and calls update, which builds the SectionAdapter once and inflates its
 * first two positions into the LinearLayout. onRoomSelected records the picked room and either
 * opens the chat or starts login with request code 0. After a successful login, onActivityResult
 * opens the chat for that stored room.
 */
package com.zenvevel.android.fragments.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.reservation.PackageRoomResult;
import com.zenvevel.android.data.room.RoomInformation;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.fragments.reservation.adapter.RoomSelectListener;
import com.zenvevel.android.fragments.reservation.adapter.SectionAdapter;
import com.zenvevel.android.request.SearchServiceCall;
import com.zenvevel.android.view.MulChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * "看路演"操作选择窗口
 * 
 */
public class LookRoadshowFm extends AbstractFragment implements
		View.OnClickListener, TextView.OnEditorActionListener, RoomSelectListener {

	/** 顶部标题栏部分 */
	/** 标题栏左侧区域（用户“返回”按钮） */
	private TextView leftBtn;
	/** 标题栏中间区域（用户显示标题，动态变化） */
	private TextView titleView;
	/** 标题栏右侧区域（用户放置特殊按钮，根据具体内容显示） */
	private TextView rightBtn;

	/** 搜索输入框 */
	public EditText searchInput;
	/** 会场列表 */
	private LinearLayout hallListLayout;
	/** 会场列表适配器 */
	private SectionAdapter roomListAdapter;
	/** 会场查询结果封装 */
	private PackageRoomResult packageResult;
	/** 关键字（输入框的值） */
	String keyword = null;
	/** 证券包ID */
	String packageId;
	/** 证券包类型 */
	String pkgType = "1";

	private RoomInformation selectedRoom;

	private List<RoomInformation> onRoomList = null;
	private List<RoomInformation> backRoomList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.look_roadshow, container, false);

		leftBtn = (TextView) v.findViewById(R.id.active_left_btn);
		rightBtn = (TextView) v.findViewById(R.id.active_right_btn);
		rightBtn.setVisibility(View.INVISIBLE);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		titleView.setText(R.string.look_roadshow);

		// 1. 输入框
		searchInput = (EditText) v.findViewById(R.id.editTextName);
		searchInput.setHint(R.string.dating_input_tip);
		// 2. 会场列表
		hallListLayout = (LinearLayout) v.findViewById(R.id.layout_hall_list);

		leftBtn.setOnClickListener(this);
		searchInput.setOnEditorActionListener(this);
		// Loading starts in onCreate, before this view exists. If a reply has already arrived, the
		// rooms are drawn here; otherwise this call draws nothing.
		update();
		return v;
	}

	/** 从Intent中获取证券包ID和类型，并加载会场 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getActivity().getIntent();
		// The default "1" is overwritten and becomes null if the Intent lacks the extra.
		pkgType = intent.getStringExtra("pkgType");
		packageId = intent.getStringExtra("packageId");

		// An empty string is passed as the status filter.
		loadRooms(packageId, pkgType, "");
		super.onCreate(savedInstanceState);
	}

	/**
	 * 响应消息队列的处理消息
	 * */
	@Override
	protected final void onResultMessage(Message msg) {
		if ((msg == null) || (msg.obj == null)) {
			return;
		}
		Result result = (Result) msg.obj;
		if (result == null) {
			return;
		}

		int actionResultKey = msg.what;

		switch (result.getResultCode()) {
		// Fail 失败返回
		case 1:
			dismissProgress();
			showMessageWithCallback(result.getMessage(), true);
			break;
		// Cancel 取消操作
		case 2:
			dismissProgress();
			break;
		// Error Code 异常发生返回
		case 3:
		case 4:
			dismissProgress();
			showMessageWithRetry(R.string.network_error, true);
			break;
		default:

			switch (actionResultKey) {
			case 432:
				dismissProgress();

				// The reply object must be a PackageRoomResult. Missing lists become empty lists,
				// so the adapter never receives null.
				packageResult = (PackageRoomResult) msg.obj;
				if (packageResult != null) {

					if (packageResult != null) {
						onRoomList = packageResult.getOnRoomList();
						if (onRoomList == null) {
							onRoomList = new ArrayList<RoomInformation>();
						}
						backRoomList = packageResult.getBackRoomList();
						if (backRoomList == null) {
							backRoomList = new ArrayList<RoomInformation>();
						}
					}

					// Removing the old rows and dropping the adapter makes update build a fresh
					// adapter over the new lists instead of appending duplicate rows.
					if (hallListLayout != null) {
						hallListLayout.removeAllViews();
						roomListAdapter = null;
					}
					update();
				}
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * 响应startActivityForResult 加载数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches startLogin(0) in onRoomSelected. selectedRoom was stored before
		// login, so the chat opens for the room picked then.
		switch (requestCode) {
		// 登录
		case 0:
			// 账户登录成功
			if (Activity.RESULT_OK == resultCode) {
				openChat(selectedRoom);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.active_left_btn:
			finishFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示会场列表
	 */
	void update() {
		if (packageResult != null) {
			if (roomListAdapter == null) {
				roomListAdapter = new SectionAdapter(getActivity(), onRoomList,
						backRoomList);
				roomListAdapter.setRoomListener(this);
			}
			// The adapter is asked for exactly two positions, one per section. null is passed as
			// convertView, so each row is a new view.
			for (int i = 0; i < 2; i++) {
				final View item = roomListAdapter.getView(i, null,
						hallListLayout);
				hallListLayout.addView(item);
			}
		}

	}

	/**
	 * 加载会场列表
	 * 
	 * @param packageId
	 * @param pkgType
	 * @param sPxstatus
	 */
	final void loadRooms(String packageId, String pkgType, String sPxstatus) {

		// The search reply is posted to handler. onResultMessage dismisses the progress shown here
		// for every result code except unknown codes with an unmatched what.
		SearchServiceCall ssc = new SearchServiceCall(context, handler, 1);
		ssc.searchPackage(packageId, pkgType, sPxstatus);
		showProgressMessage(null);
	}

	/**
	 * 打开聊天界面
	 * 
	 * @param room
	 */
	private void openChat(RoomInformation room) {
		// Room type 0 maps to chat type 1, and every other type maps to 2.
		int roomType = 2;
		if (room != null) {

			switch (room.getType()) {
			case 0:
				roomType = 1;
				break;
			default:
				break;
			}

			// 跳转到会场UI
			Intent intent = new Intent(getActivity(), MulChatActivity.class);
			// 房间ID
			intent.putExtra("roomId", Long.valueOf(room.getRoomId()));
			intent.putExtra("name", room.getRoomName());
			// 房间类型
			intent.putExtra("roomType", roomType);
			startActivity(intent);
		}
	}

	@Override
	public void onRoomSelected(RoomInformation room) {
		selectedRoom = room;
		// If the user is not logged in, login is started first and the chat opens later from
		// onActivityResult.
		if (!GlobalState.isLoggedIn()) {
			startLogin(0);
		} else {
			openChat(room);
		}
	}

	/** 模糊查询录入结束，出发事件 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 关闭键盘
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		if (null == searchInput) {
			return false;
		}
		// The keyword is stored and a refresh runnable is posted 300 ms later on the handler.
		// Returning true marks the editor action as handled.
		keyword = searchInput.getText().toString();
		handler.postDelayed(new LookRoadshowRefreshRunnable(this), 300L);
		return true;
	}
}

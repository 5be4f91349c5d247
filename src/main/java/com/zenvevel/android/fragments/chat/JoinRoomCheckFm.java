/*
 * Collects a verification message and sends a request to join the chat room whose jid comes from
 * the arguments. Half a second after the activity is created, a JoinRoomCheckRunnable holding this
 * fragment is posted. Send with non-blank text shows progress and calls requestRoomJoin with the
 * current user's member id, and the reply goes to an InviteMemberFriendsHandler holding this
 * fragment. showSoftInput, showJoinResult and showOperationFail are package-visible, so those
 * helpers can call them.
 */
package com.zenvevel.android.fragments.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.util.log.Logger;

import xmpp.muc.service.RoomAuthRequest;

public class JoinRoomCheckFm extends AbstractFragment implements
		OnClickListener {
	static Logger LOG = new Logger("JoinRoomCheckFm");
	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;
	private LinearLayout layout;
	EditText infoEdit;
	private String roomJid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fm_join_room_check, container, false);
		infoEdit  = (EditText) rootView.findViewById(R.id.check_info_content);
		leftButton  = (TextView) rootView.findViewById(R.id.active_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton  = (TextView) rootView.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		titleView = (TextView) rootView
				.findViewById(R.id.activity_title_view);
		layout = (LinearLayout) rootView.findViewById(R.id.layout);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		layout.setOnClickListener(this);
		titleView.setText(R.string.check_info);
		rightButton.setText(R.string.send);
		return rootView;
	}
	@Override
	protected final void onResultMessage(Message message){};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posted on a new Handler 500 ms after the activity exists.
		new Handler().postDelayed(new JoinRoomCheckRunnable(this), 500);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			roomJid = bundle.getString("jid");
		}
	}

	/**
	 * Receives the reply to the join request sent from onClick.
	 */
	protected Handler handler = new InviteMemberFriendsHandler(this);

	final void showJoinResult(String message) {
		showMessageWithCallback(message, true);
	}

	final void showOperationFail() {
		showMessageWithRetry(R.string.operation_fail, true);
	}

	/**
	 * 弹出软键盘
	 */
	final void showSoftInput() {
		// Returns when the fragment is detached, since there is then no activity to get the
		// service from.
		if (getActivity() == null) {
			return;
		}
		((InputMethodManager) getActivity().getSystemService("input_method"))
				.showSoftInput(infoEdit, 2);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.active_left_btn:
			GlobalUtils.hideKeyboardFromActivity(getActivity());
			finishFragment();
			break;
		case R.id.active_right_btn:
			GlobalUtils.hideKeyboardFromActivity(getActivity());
			String info = infoEdit.getText().toString();
			// Text of only whitespace counts as empty and shows the tip instead of sending.
			if(info!=null && info.trim().length()!=0){
				showProgressMessage(getString(R.string.financing_pkg_trust_status_title));
				new RoomAuthRequest(handler).requestRoomJoin(roomJid,
						ChatManager.currentUser.getMemberId() + "", info);
			}else{
				showMessageRes(R.string.jion_room_tip);
			}
			break;
		case R.id.layout:
			// Tapping the background layout only hides the keyboard.
			GlobalUtils.hideKeyboardFromActivity(getActivity());
			break;
		}

	}

}

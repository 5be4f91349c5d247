/*
 * Shows the detail screen of one dating room and drives the actions a viewer can take on it.
 * onCreate reads the room id, jid, type, join and create flags from the fragment arguments and
 * asks at once for the room's info through roomHandler, a DatingHallDetailHandler built with this
 * fragment. The screen is drawn by refreshViews from the shared fields roomInfo, isJoin,
 * createFlag and canManage, and is redrawn whenever one of them changes. Clicks open editor,
 * member, authorization, relation and settings screens, and the screens started for a result
 * (codes 123, 124 and 125) come back through onActivityResult, which sends room config changes or
 * queries the room again. Until roomInfo arrives, the creator-only rows stay hidden or disabled
 * and several click paths do nothing.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.RelatedRequestCountResult;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.request.FriendRequest;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.LongSparseArray;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.RoundImageView;
import com.zenvevel.android.util.ui.ThemeColor;
import com.zenvevel.android.view.DatingHallRelationActivity;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

import xmpp.packet.muc.RoomInfo;
import xmpp.muc.service.RoomAuthRequest;

/**
 * 约会房间详情
 */
public class DatingHallDetailFm extends AbstractFragment implements View.OnClickListener {

	static Logger LOG = new Logger("DatingHallDetailFm");
	
    private TextView backButton;
    private TextView titleView;
	private TextView rightButton;
	private RoundImageView avatarView;
	private TextView nameView;
	private TextView subjectView;
	private BlossomSpinner creatorSpinner;
	private BlossomSpinner memberSpinner;
	private BlossomSpinner openSettingSpinner;
	private BlossomSpinner functionSpinner;
	private BlossomSpinner authManagerSpinner;
	private ImageView moreIcon;
	private View headLayout;
	private BlossomTextView redButton;
	private BlossomTextView whiteButton;
	BlossomSpinner relationSpinner;

	/**
	 * Prefix put before the room subject in subjectView; it is read in onCreate, so it is ready
	 * before onCreateView first calls refreshViews.
	 */
	private String subjectLabel;
	/**
	 * Defaults to true when the arguments omit it; checkMembership can only turn it on, never off.
	 */
	private boolean isJoin;
	/**
	 * Defaults to 1; the value 2 selects the report avatar and label, and any other value falls
	 * back to the date room look.
	 */
	int roomType;
	String subjectText;
	String creatorName;
	/**
	 * roomName is the shown name until roomInfo arrives and is also what openChatRoom passes on.
	 */
	String roomJid,roomName;
	long roomId;
	/**
	 * Set when the screen opens right after a room was created; in refreshViews and onClick it
	 * overrides the member and non-member button behaviour.
	 */
	private boolean createFlag;

	/**
	 * Stays null until the room-info reply is handled, so isCreator is false and the creator-only
	 * rows stay hidden until then.
	 */
	RoomInfo roomInfo = null;
	/**
	 * Built only when arguments are present and carries just the action code; updateAuthFlag asks
	 * it whether the title may be edited.
	 */
	Room room;
	
	/**
	 * 请求好友信息
	 * @param friendId
	 */
	final void requestFriend(long friendId) {
		// The progress is dismissed in onAction (801) once a friend matching the room creator
		// comes back.
		showProgressMessage(null);
		new FriendRequest(context, handler).getFriend(Long.valueOf(friendId));
	}
	
	final void sendAuthRequest(String jid, String text, boolean flag) {
		showProgressMessage(getString(R.string.financing_pkg_trust_status_title));
		// jid, text and flag are passed through unchanged, and the reply goes to roomHandler
		// rather than the fragment's own handler.
		new RoomAuthRequest(roomHandler).requestRoomExit(jid, text, flag);
	}
	
	/**
	 * 修改房间标题或开放设置
	 * @param roomJid
	 * @param title
	 */
	private void updateRoomSettings(String roomJid, String title, Integer allowInvite, Integer allowReg, Integer allowJoin) {
		showProgressMessage(null);
		
		RoomAuthRequest request = new RoomAuthRequest(roomHandler);
		// Null arguments are passed as given: result 123 sends only the title and result 124 only
		// the three open flags.
		request.requestRoomConfig(roomJid,title, allowInvite, allowReg, allowJoin);
	}
	
	/**
	 * 修改房间主题
	 * @param subject
	 */
	final void sendSubject(String subject) {
		// Uses the roomJid field rather than a parameter and shows no progress.
		new RoomAuthRequest(roomHandler).requestSubjectEdit(roomJid, subject);
	}
	
	/**
	 * 向服务器发送房间请求
	 * @param roomJid
	 */
	final void quitRoom(String roomJid) {
		RoomAuthRequest request = new RoomAuthRequest(roomHandler);
		// Sends a room-info query for the jid; onCreate uses it for the first load and result 125
		// uses it to reload after the member list closes.
		request.requestRoomInfo(roomJid);
		
		showProgressMessage(null);
	}
	
	/**
	 * 更新是否可以修改标题和主题
	 */
	final void updateAuthFlag() {
		try {
			// If room is null (no arguments were given) the exception is caught and canManage
			// keeps its previous value, false at start.
			canManage = isCreator() || room.canEditTitle();
		} catch(Exception e) {
			LOG.logError("updateAuthFlag", e.toString());
		}
	}

	/**
	 * 设置页面上各项内容
	 */
	final void refreshViews() {
		// Runs first so that canManage matches the current roomInfo before the head row and its
		// icon are set below.
		updateAuthFlag();
		titleView.setText(R.string.datinghall_detail);
		rightButton.setVisibility(View.INVISIBLE);
		
		int resId = R.drawable.group_avatar;
		if(1 == roomType){
			resId = R.drawable.group_avatar;
		}
		else if(2 == roomType){
			resId = R.drawable.report_avatar;
		}
		// Type 2 gets the report avatar; types 1 and any other value keep the group avatar.
		avatarView.setBackgroundResource(resId);
		
		nameView.setText(roomInfo == null ? roomName : roomInfo.getName());
		
		// Before roomInfo arrives only the label is shown, with an empty string in place of the
		// subject.
		subjectView.setText(subjectLabel + (roomInfo == null ? "" : roomInfo.getSubject()));
		
		creatorSpinner.setText(creatorName);
		
		String nums = roomInfo == null ? "" : "" + roomInfo.getOccupants();
		// With 12 occupants the "{0}" in the count string becomes "12"; before roomInfo it becomes
		// empty.
		memberSpinner.setText(getString(R.string.ren_count).replace("{0}", nums));
		
		String function = getString(R.string.room_type_date);
		if(2 == roomType){
			function = getString(R.string.room_type_report);
		}
		else if(1 == roomType){
			function = getString(R.string.room_type_date);
		}
		if(isCreator()) {
			authManagerSpinner.setVisibility(View.VISIBLE);
		} else {
			authManagerSpinner.setVisibility(View.GONE);
		}
		
		functionSpinner.setText(function);
		
		// Net effect for a member: the red button is hidden and only the white button shows; a
		// non-member sees only the red "join room" button.
		if(isJoin) {
			redButton.setText(R.string.begin_chat);
			redButton.setVisibility(View.VISIBLE);
			whiteButton.setVisibility(View.VISIBLE);
		} else {
			redButton.setText(R.string.join_room);
			redButton.setVisibility(View.VISIBLE);
			whiteButton.setVisibility(View.GONE);
		}
		if(isJoin) {
			redButton.setVisibility(View.GONE);
		}
		
		// A freshly created room replaces the title and shows both buttons, red for inviting
		// members and white for starting the chat.
		if(createFlag) {
			titleView.setText(R.string.create_room_success);
			
			redButton.setText(R.string.invite_room_mem);
			whiteButton.setText(R.string.begin_chat);
			redButton.setVisibility(View.VISIBLE);
			whiteButton.setVisibility(View.VISIBLE);
		}
		
		if(null != roomInfo) {
			// The spinner's index is taken directly from the room's open setting value.
			openSettingSpinner.setSelectedIndex(roomInfo.getOpenSetting());
		}
		
		// The relation row is shown only to members and hidden for a non-member.
		if(!isJoin) {
			relationSpinner.setVisibility(View.GONE);
		} else {
			relationSpinner.setVisibility(View.VISIBLE);
		}
		
		if(canManage)
		{
			moreIcon.setVisibility(View.VISIBLE);
			headLayout.setEnabled(true);
		}
		else 
		{
			moreIcon.setVisibility(View.GONE);
			headLayout.setEnabled(false);
		}
		
		if(isCreator())
		{
			// Only the creator can open the settings row; for everyone else it is disabled and its
			// arrow hidden.
			openSettingSpinner.setMoreVisibility(View.VISIBLE);
			openSettingSpinner.setEnabled(true);
		}
		else 
		{
			openSettingSpinner.setMoreVisibility(View.INVISIBLE);
			openSettingSpinner.setEnabled(false);
		}
	}
	
	/**
	 * 打开加入验证界面
	 */
	final void openJoinCheck() {
		Intent intent = new Intent(context, PublicFmActivity.class);
		// The fragment class to host is passed under "Class", together with the room jid.
		intent.putExtra("Class", JoinRoomCheckFm.class);
		intent.putExtra("jid", roomJid);
		startActivity(intent);
	}
	
	/**
	 * 跳转到聊天界面
	 */
	private void openChatRoom() {
		Intent intent = new Intent(context, MulChatActivity.class);
		intent.putExtra("roomId", roomId);
		intent.putExtra("name", roomName);
		intent.putExtra("roomType", roomType);
		startActivity(intent);
	}
	
	/**
	 * @return 当前用户是否创建者
	 */
	final boolean isCreator() {
		// Member ids are compared as numbers; without roomInfo the answer is false.
		return roomInfo != null && roomInfo.getCreatorId() == ChatManager.currentUser.getMemberId();
	}
	
	final void clearSubjectText() {
		subjectText = null;
	}

	/**
	 * Asks the backend for the room's related-request count; the reply (506) fills the relation
	 * row in onResultMessage.
	 */
	final void getMemberInfos() {
		new RoomRequests(context, handler).requestRoomDetail(Long.valueOf(roomId));
	}

	/**
	 * For a user who is not the creator: membership follows the rooms the user belongs to (the
	 * room cache); the progress of the room query ends here and the views follow.
	 */
	final void checkMembership(long roomId) {
		dismissProgress();
		// ORing keeps a true value from the arguments, and a room found in ChatManager.roomCache
		// under roomId also makes the viewer a member.
		isJoin = isJoin || ChatManager.roomCache.get(roomId) != null;
		refreshViews();
	}
	
	@Override
	protected final void onResultMessage(Message msg) {
		// Progress is dismissed for every message, including a null or failed result, which is
		// then ignored.
		dismissProgress();
		
		Result result = (Result)msg.obj;
		if(result == null || result.getResultCode() != 0) {
			return;
		}

		switch (msg.what)
		{
			case 506:
				RelatedRequestCountResult relatedRequestCountResult = (RelatedRequestCountResult) result;
				// A total of 3 shows as "3" followed by the related-request label.
				relationSpinner.setText(relatedRequestCountResult.getTotalCount()
						+ getString(R.string.dating_hall_related_request_count));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Room requests (info, config, subject, presence, exit) all report to this handler instead of
	 * onResultMessage.
	 */
	protected Handler roomHandler = new DatingHallDetailHandler(this);
	
	@Override
	public void onAction(int action, Intent intent) {
		Friend friend = null;
		
		switch (action) {
			case 801:
				friend = (Friend)BlossomService.getResult(intent);
				// Only a friend whose id equals the room creator ends the progress and updates the
				// creator name; other friend replies are ignored.
				if(friend != null && friend.getFriendId() == roomInfo.getCreatorId()) {
					dismissProgress();
					creatorName = ChatManager.getFriendName(roomInfo.getCreatorId());
					refreshViews();
				}
				break;
			default:
				super.onAction(action, intent);
		}
	}
	
	/**
	 * True when the viewer created the room or the room allows title editing; it gates the head
	 * row click and its icon.
	 */
	boolean canManage = false;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			case 123:
				// -1 is Activity.RESULT_OK; a cancelled editor or a missing intent sends nothing.
				if(-1 == resultCode && intent != null) {
					// The subject is only kept in subjectText here; the config request carries the
					// title alone.
					subjectText = intent.getStringExtra("subjectText");
					String titleText = intent.getStringExtra("titleText");
					updateRoomSettings(roomJid, titleText, null, null, null);
				}
				break;
			case 124:
				if(-1 == resultCode && intent != null) {
					// A flag missing from the result defaults to 0.
					int allowJoin = intent.getIntExtra("allowJoin", 0);
					int allowReg = intent.getIntExtra("allowReg", 0);
					int allowInvite = intent.getIntExtra("allowInvite", 0);
					updateRoomSettings(roomJid, null, allowInvite, allowReg, allowJoin);
				}
				break;
			case 125:
				if(-1 == resultCode && intent != null)
				  quitRoom(roomJid);
				break;
			default:
				super.onActivityResult(requestCode,resultCode,intent);
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(null != v) {
			switch (v.getId()) {
				case R.id.layoutHead:
				  
					// The editor is opened only for a viewer who may manage; otherwise the click
					// does nothing.
					if(canManage)
					{
						Intent intent = new Intent(context, PublicFmActivity.class);
					
						intent.putExtra("titleText", roomInfo == null ? roomName : roomInfo.getName());
						intent.putExtra("subjectText", roomInfo == null ? "" : roomInfo.getSubject());
						if(roomInfo != null && roomInfo.getCreatorId() == ChatManager.currentUser.getMemberId()){
							intent.putExtra("creator", true);
						} else {
							intent.putExtra("creator", false);
						}
						intent.putExtra("actionId", 0);
						intent.putExtra("Class", EditTitleSubjectFm.class);
						
						startActivityForResult(intent, 123);	
					}
					
					break;
				case R.id.member:
					if(isJoin) {
						if (roomInfo != null) {
							Intent intent = new Intent(context, PublicFmActivity.class);
							intent.putExtra("Class", MemberListFm.class);
							intent.putExtra("roomType", roomType);
							intent.putExtra("roomInfo", roomInfo);
							intent.putExtra("room", room);
							intent.putExtra("jid", roomJid);
							intent.putExtra("roomId", roomId + "");
							// Started for result 125 so that an OK return reloads the room info;
							// roomId is passed as a string.
							startActivityForResult(intent, 125);	
						}
					}
					break;
				case R.id.auth_manager:
					// No creator check here; refreshViews hides this row for non-creators instead.
					Intent intent = new Intent(context, PublicFmActivity.class);
					intent.putExtra("roomType", roomType);
					intent.putExtra("Class", AuthMemberListFm.class);
					intent.putExtra("roomId", roomId + "");
					intent.putExtra("jid", roomJid);
					startActivity(intent);
					break;
				case R.id.relation:
					// 跳转到约会房间相关界面
					if (roomInfo != null)
					{
						Intent startIntent = new Intent(context,
								DatingHallRelationActivity.class);
						startIntent.putExtra("roomId", roomId
								+ "");
						startIntent.putExtra("roomInfo", roomInfo);
						startActivity(startIntent);
					}
					break;
				case R.id.open_setting:
					if(isCreator()) {
						Intent settingIntent = new Intent(context, PublicFmActivity.class);
						settingIntent.putExtra("allowJoin", roomInfo.getAllowJoin());
						settingIntent.putExtra("allowReg", roomInfo.getAllowRegistration());
						settingIntent.putExtra("allowInvite", roomInfo.getAllowInvites());
						settingIntent.putExtra("Class", OpenSettingsFm.class);
						// The current open flags seed the settings screen, and its OK result (124)
						// sends the edited flags back.
						startActivityForResult(settingIntent, 124);
					}
					break;
				case R.id.btnRed:
					
					if(createFlag) {
						Intent inviteIntent = new Intent(context, PublicFmActivity.class);
						inviteIntent.putExtra("jid", roomJid);
						// The chooser starts with an empty target set.
						inviteIntent.putExtra("targets", new LongSparseArray<Boolean>());
						inviteIntent.putExtra("Class", InviteMemberChooseFriendsFm.class);
						startActivity(inviteIntent);
					} else if(isJoin) {
						openChatRoom();
					} else if (roomInfo != null) {
						int allowReg = roomInfo.getAllowRegistration();
						int allowInvite = roomInfo.getAllowInvites();
						int allowJoin = roomInfo.getAllowJoin();
						
						// Join path for a non-member: an allowJoin other than 0 sends presence to
						// "jid/memberId" (for example "room@host/42" for member 42); allowReg 0,
						// allowInvite 1, allowJoin 0 only shows a tip; allowReg 1 with allowJoin 0
						// opens the join-check screen; any other combination does nothing.
						if(0 != allowJoin) {
							String roomMemberJid = roomJid + "/" + ChatManager.currentUser.getMemberId();
							showProgressMessage(getString(R.string.financing_pkg_trust_status_title));
							
						    RoomAuthRequest request = new RoomAuthRequest(roomHandler);
							request.requestRoomPresence(roomMemberJid);
						} else if(0 == allowReg && 1 == allowInvite && 0 == allowJoin) {
							showMessage(getString(R.string.join_tip));
						} else if(1 == allowReg && 0 == allowJoin) {
							openJoinCheck();
						}
						
					}
					break;
				case R.id.btnWhite:
					
					if ( createFlag){
						openChatRoom();
					} else if(roomInfo != null) {
						// The "{0}" in the close tip is replaced by the room name.
						String tip = getString(R.string.close_room_tip).replace("{0}", roomInfo.getName());
						boolean isRoomCreator = ChatManager.currentUser.getMemberId() == roomInfo.getCreatorId();
						// The creator is asked to confirm closing the room and anyone else to
						// confirm leaving it, each with its own listener.
						if (isRoomCreator) {
							showCustomDialog(null, tip, 0, 0, true, new RoomActionTrueListener(this));
						} else {
							showCustomDialog(null, getString(R.string.exit_room_sure), 0, 0, true, new RoomActionFalseListener(this));
						}
						
					}
					
					break;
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

        Bundle extras = getArguments();
		if(null != extras) {
			// Defaults when a key is missing: roomId 0, roomType 1, isJoin true, createFlag false,
			// action 0.
			roomId = extras.getLong("roomId");
			roomJid = extras.getString("jid");
			roomType = extras.getInt("roomType", 1);
			isJoin = extras.getBoolean("isJoin", true);
			roomName = extras.getString("roomName");
			createFlag = extras.getBoolean("createFlag",false);
			int action = extras.getInt("action", 0);
			
			room = new Room();
			room.setAction(action);

	        // Without arguments no request is sent, room stays null and the screen shows only its
	        // defaults.
	        quitRoom(roomJid);
		}
		subjectLabel = getString(R.string.subject);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.datinghall_detail, container, false);
		
		backButton = (TextView) root.findViewById(R.id.active_left_btn);
		rightButton = (TextView) root.findViewById(R.id.active_right_btn);
		titleView = (TextView) root.findViewById(R.id.activity_title_view);
		headLayout = root.findViewById(R.id.layoutHead);
		avatarView = (RoundImageView) root.findViewById(R.id.avatar);
		nameView = (TextView) root.findViewById(R.id.name);
		subjectView = (TextView) root.findViewById(R.id.subject);
		memberSpinner = (BlossomSpinner) root.findViewById(R.id.member);
		authManagerSpinner = (BlossomSpinner) root.findViewById(R.id.auth_manager);
		authManagerSpinner.setText(getResources().getString(R.string.auth_manage));
		relationSpinner = (BlossomSpinner) root.findViewById(R.id.relation);
		// The member row's enabled state is decided once here from isJoin; refreshViews does not
		// change it later.
		if(isJoin) {
			memberSpinner.setEnabled(true);
			memberSpinner.setMoreVisibility(View.VISIBLE);
		} else {
			memberSpinner.setEnabled(false);
			memberSpinner.setMoreVisibility(View.INVISIBLE);
		}
		functionSpinner = (BlossomSpinner) root.findViewById(R.id.function);
		// The function and creator rows are read-only, so they are disabled and their arrows
		// hidden.
		functionSpinner.setEnabled(false);
		functionSpinner.setMoreVisibility(View.INVISIBLE);
		creatorSpinner = (BlossomSpinner) root.findViewById(R.id.creator);
		creatorSpinner.setEnabled(false);
		creatorSpinner.setMoreVisibility(View.INVISIBLE);
		
		openSettingSpinner = (BlossomSpinner) root.findViewById(R.id.open_setting);
		
		moreIcon = (ImageView) root.findViewById(R.id.name_more_icon);
		
		redButton = (BlossomTextView) root.findViewById(R.id.btnRed);
		// The red button stays hidden until refreshViews decides which buttons to show.
		redButton.setVisibility(View.GONE);
		whiteButton = (BlossomTextView) root.findViewById(R.id.btnWhite);
		whiteButton.setColorStyle(ThemeColor.dark);
		
		backButton.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		memberSpinner.setOnClickListener(this);
		authManagerSpinner.setOnClickListener(this);
		relationSpinner.setOnClickListener(this);
		openSettingSpinner.setOnClickListener(this);
		redButton.setOnClickListener(this);
		whiteButton.setOnClickListener(this);
		
		// The first draw happens before roomInfo arrives, so it shows the argument-based state.
		refreshViews();
		
		return root;
	}
	
}

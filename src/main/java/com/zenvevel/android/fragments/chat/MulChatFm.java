/*
 * Runs the chat screen for one room. onCreate finds the room in the cache, then in the database,
 * and inserts a new row if neither has it; the room type picks a groupchat or report chat type.
 * onActivityCreated sets up the fast-reply bar through updateTipsState and may start a server sync
 * and a room presence request. loadMore pages local history into msgLogs and falls back to
 * syncRequest, whose answer arrives in onSyncResult. onAction routes numbered events: incoming
 * messages, room shutdown, role changes and mask results.
 */
package com.zenvevel.android.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.MessagesResult.PageInfo;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.adapter.chat.BaseMulChatAdapter;
import com.zenvevel.android.adapter.chat.MultiChatAdapter;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.manager.ChatSyncManager;
import com.zenvevel.android.manager.SyncCallback;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.TimeUtil;
import com.zenvevel.android.util.ui.ConfirmClickListener;
import com.zenvevel.android.util.ui.ConfirmDialog;
import com.zenvevel.android.util.ui.CustomToast;
import com.zenvevel.android.util.ui.TaggedValue;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.ArrayList;
import java.util.List;

import xmpp.muc.service.RoomAuthRequest;
import xmpp.packet.Message;
import xmpp.packet.muc.RoomPresence;

public class MulChatFm extends AbsMulChatFm implements SyncCallback, ConfirmClickListener{
	static final Logger LOG = new Logger("MulChatFm");
	
	/**
	 * Passed to RoomAuthRequest in joinRoom, so presence replies come back through this handler.
	 */
	protected Handler handler = new MulChatHandler(this);
	/**
	 * Stays true until the first successful sync result replaces the local page, or until loadMore
	 * hands paging to the server.
	 */
	private boolean initialLoad = true;
	Room room;
	private int roomType;
	/**
	 * Built in onCreate, so loadMore, onActivityCreated and onAction 103 rely on onCreate having
	 * run first.
	 */
	private ChatSyncManager syncRequest;
	/**
	 * 加入房间
	 */
	private void joinRoom(){
		// The domain helper is chosen by chat type, and the presence target is "<roomJid>/<current
		// memberId>".
		RoomAuthRequest roomAuth = new RoomAuthRequest(handler);
		String roomJid = "";
		if(Message.Type.groupchat == chatType){
	    	roomJid = ChatManager.toJidWithDomainF(String.valueOf(roomId));
		}else{
	    	roomJid = ChatManager.toJidWithDomainG(String.valueOf(roomId));
		}
    	roomAuth.requestRoomPresence(roomJid+"/"+ChatManager.currentUser.getMemberId());
	}
	/**
	 * Scans from the newest end and removes only the first log whose msgTime matches, then stops.
	 * Other logs with the same time stay, and no match leaves the list unchanged.
	 */
	private void removeMsgByTime(long msgTime){
		try{
			for(int i= msgLogs.size()-1; i>=0; i--){
				MChatLog ml = msgLogs.get(i);
				if(msgTime == ml.getMsgTime()){
					msgLogs.remove(ml);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}catch(Exception e){
			LOG.logError("delMsg", e.toString());
		}
	}
	/**
	 * Parses the sender as "<roomId>@…/<memberId>". For example, "12@x/34" gives room 12 and
	 * member 34. The new role level is written only when both ids match this room and the current
	 * user: to the database, then the cache, then the tips bar. Parse errors and a missing cache
	 * entry end in the catch.
	 */
	static void updateRole(MulChatFm fm, RoomPresence presence){
		if(presence == null) return;
		try{
			String from = presence.getFrom();
			long rId = Long.valueOf(from.substring(0, from.lastIndexOf("@")));
			long memberId = Long.valueOf(from.substring(from.lastIndexOf("/") + 1));
			if(rId == fm.roomId && memberId == ChatManager.currentUser.getMemberId()){
				LOG.debug("updateRole", from);
				Room newRoom = new Room();
				newRoom.setUserMemId(ChatManager.currentUser.getMemberId());
				newRoom.setRoomId(rId);
				int affiliation = ChatManager.getRoleLevel(presence.getAffiliation(), presence.getRole());
				newRoom.setAffiliation(affiliation);
				DbRoomManager.getInstance().updateRoom(newRoom);
				ChatManager.roomCache.get(rId).setAffiliation(newRoom.getAffiliation());
				fm.updateTipsState(affiliation);
			}else{
				LOG.warn("updateRole", from + ", return");
			}
		}catch(Exception e){
			LOG.logError("updateRole", e.toString());
		}
	}
	/**
	 * Opens the room detail screen for fm.room with isJoin set to false.
	 */
	static void openRoomDetail(MulChatFm fm){
		Intent intent = new Intent(fm.context, PublicFmActivity.class);
		intent.putExtra("roomName", fm.room.getName());
		intent.putExtra("isJoin", false);
		intent.putExtra("roomId", fm.room.getRoomId());
		intent.putExtra("jid", fm.room.getRoomJid());
		intent.putExtra("roomType", fm.room.getRoomType());
		intent.putExtra("Class", DatingHallDetailFm.class);
		fm.startActivity(intent);
	}
	/**
	 * Deletes the room's stored logs, its database row and its cache entry, closes the screen,
	 * then dispatches action 307 carrying the roomId.
	 */
	static void exitRoom(MulChatFm fm){
		ChatLogManager.deleteRoomChatLogs(fm.roomId);
		DbRoomManager.getInstance().deleteRoom(fm.roomId);
		ChatManager.roomCache.remove(fm.roomId);
		fm.onLeftAction();
		Intent intent = new Intent();
		intent.putExtra("roomId", fm.roomId);
		BlossomService.dispatch(307, intent);
	}
	/**
	 * Returns -1 when there is no fast-reply layout, and 3 for any non-report chat, where the bar
	 * is hidden. For report chats it returns the affiliation if it is 0–4, otherwise -1. For
	 * example, a report room at affiliation 2 whose id is a key in memberIdCache shows both the
	 * bar and the dot and returns 2, while affiliation 7 hides the bar and returns -1.
	 * onActivityCreated treats -1 as a reason to join again.
	 */
	private int updateTipsState(int affiliation){
		int result = -1;
		if(fastReplyLayout != null){
			adapter.setPosition(room.getAction());
			if(chatType != Message.Type.report){
				fastReplyLayout.setVisibility(View.GONE);
				result = 3;
			}else{
				switch(affiliation){
					case 0:
					case 2:
						fastReplyLayout.setVisibility(View.VISIBLE);
						if(ChatManager.memberIdCache.indexOfKey(roomId) >= 0){
							dotView.setVisibility(View.VISIBLE);
						}else{
							dotView.setVisibility(View.GONE);
						}
						break;
					case 1:
					case 3:
						fastReplyLayout.setVisibility(View.GONE);
						break;
					case 4:
						fastReplyLayout.setVisibility(View.GONE);
						break;
					default:
						fastReplyLayout.setVisibility(View.GONE);
						affiliation = -1;
						break;
				}
				result = affiliation;
			}
		}
		return result;
	}
	@Override
	public final BaseMulChatAdapter createAdapter() {
		return new MultiChatAdapter(this.getActivity(), msgLogs, this);
	}

	@Override
	public final ChatTarget getChatTarget() {
		return room;
	}

	@Override
	public final Message.Type getChatType() {
		return chatType;
	}

	/**
	 * Loads the first local page (offset 0) straight into msgLogs. It always returns false.
	 */
	@Override
	public final boolean initBottomBar() {
		ChatLogManager cm = ChatLogManager.getInstance();
		try {
			cm.loadChatLogs(chatType, msgLogs, roomId, 0);
		}catch(Exception e) {
			LOG.logError("", e.toString());
		}
		return false;
	}

	/**
	 * Uses the current item count as the offset for the next, older local page.
	 */
	@Override
	public final void loadMore() {
		headerCount = adapter.getCount();
		List<MChatLog> logs = new ArrayList<MChatLog>();

		ChatLogManager cm = ChatLogManager.getInstance();
		cm.loadChatLogs(chatType, logs, roomId, headerCount);
		
		// Goes to the server when the local page is empty or its first log predates the room's
		// sync start time. This only happens while pullDownEnabled is false; otherwise the page is
		// merged as is.
		if(GlobalState.isListEmpty(logs) || logs.get(0).getMsgTime() < room.getSynStime()
		  ){
			if(!pullDownEnabled){
				scrollPending = true;
				initialLoad = false;
				// get online chat messages from server
				syncRequest.requestSync(ChatManager.currentUser.getMemberId(), roomId, Long.valueOf(room.getSynStime()-1));
				return;
			}
		}
		msgLogs.addAll(0, logs);
		pullDownView.settleAtHeader();
		pullDownView.setHeaderLocked(pullDownEnabled);
		// Keeps the view still after prepending. For example, 20 items before and 30 after gives
		// newCount 10, so row 10, the old top row, stays under the header.
		int newCount = adapter.getCount() - headerCount;
		if(newCount > 0){
			int offset = pullDownView.getHeaderHeight();
			adapter.notifyDataSetChanged();
			chatListView.setSelectionFromTop(newCount, offset);
		}else{
			chatListView.setSelectionFromTop(0, pullDownView.getHeaderHeight());
		}
	}
	/**
	 * A non-zero code only refreshes the list. With code 0 and a page, the first result replaces
	 * the local page and resets headerCount, and later results are prepended. pullDownEnabled
	 * becomes rowsPage > count, for example 20 > 15 is true. Code 0 with a null pager changes
	 * nothing.
	 */
	@Override
	public final void onSyncResult(int code, PageInfo pager, List<MChatLog> logs) {
		try {
			if(code != 0) {
				LOG.warn("onSyncFinish", "code=" + code);
				refreshList();
			} else {
				if(null != pager) {
					if(initialLoad) {
						msgLogs.clear();
						initialLoad = false;
						headerCount = 0;
					}
				    msgLogs.addAll(0, logs);
					pullDownEnabled = pager.getRowsPage() > pager.getCount();
					refreshList();
				}
			}
		} catch(Exception e) {
			LOG.logError("onSyncFinish", e.toString());
		}
	}
	/**
	 * 弹出确认框，屏蔽消息
	 */
	@Override
	public final void onReply(MChatLog l){
		// onClicked, registered here as the listener, casts the clicked item back to MChatLog, so
		// the log travels in the button's tagged value.
		if(null == l) return;
		try{
			ConfirmDialog cd = new ConfirmDialog(this.getActivity());
			cd.setMessage(R.string.msg_mask_tips);
			TaggedValue t = new TaggedValue(R.string.confirm, 0, l);
			TaggedValue[] btns = {t};
			cd.setButtons(btns);
			cd.setClickListener(this);
			cd.show();
		}catch(Exception e) {
			LOG.logError("onMask", e.toString());
		}
	}
	@Override
	public final void sendTextMessage(String body) {
		// Affiliation 4, the level that also hides the fast-reply bar, blocks sending and shows a
		// toast.
		if(4 == room.getAffiliation()){
			CustomToast.makeToastById(context, R.string.disable_talk_tips, Toast.LENGTH_SHORT);
			return;
		}
		// Created first so the content can borrow its time for filtering. If filterContent returns
		// false, nothing is saved or sent.
		pendingLog = createChatLog();
		ChatLog content = new ChatLog();
		content.setCreatedTime(pendingLog.getMsgTime());
		content.setContent(body);
		if(filterContent(content) == false)
			return;

		body = BlossomTextUtil.linkifyEmails(BlossomTextUtil.linkifyUrls(content.getContent()));
		content.setContent(body);

		List<ChatLog> logs = pendingLog.getLogCon();
		// Attachments from chatItems come first in the list, and any non-empty text is then put at
		// index 0 so it leads them.
		logs.addAll(this.chatItems);
		if(!TextUtils.isEmpty(body)) {//发送文字时
			if(logs.size() > 0) {
				logs.add(0,content);
			} else {
				logs.add(content);
			}
		}

		Message msg = pendingLog.getMsg();
		msg.setBody(ChatManager.joinChatLogs(pendingLog.getLogCon()));
		pendingLog.setSrc(JsonUtil.toJson(msg));
		// The time is reset after filtering, and msgTime copies createdTime. removeMsgByTime later
		// matches on this msgTime.
		pendingLog.setCreatedTime(TimeUtil.millisSince(BlossomApp.startTime));
		pendingLog.setMsgTime(pendingLog.getCreatedTime());

		// Saved locally before sending, then appended and scrolled into view. The attachment list
		// is cleared only after all of this.
		ChatManager.saveChatLog(pendingLog);
		sendLog(pendingLog);

		msgLogs.add(pendingLog);
		adapter.notifyDataSetChanged();
		chatListView.setSelection(msgLogs.size());

		//clear some data
		chatItems.clear();
		refreshAttachmentBar();
	}
	
	@Override
	public final void onRightAction(){
		Intent intent = new Intent(context, PublicFmActivity.class);
		intent.putExtra("roomId", roomId);
		intent.putExtra("action", room.getAction());
		intent.putExtra("jid", room.getRoomJid());
		intent.putExtra("roomName", room.getName());
		intent.putExtra("roomType", room.getRoomType());
		intent.putExtra("Class", DatingHallDetailFm.class);
		startActivity(intent);
	}
	/**
	 * Events for other rooms are mostly ignored or forwarded. Unknown codes go to the base class.
	 */
	@Override
	public void onAction(int action, Intent intent) {
		switch(action) {
		case 303:
			if(null == intent) break;
			MChatLog chatLog = (MChatLog)intent.getSerializableExtra("chatLog");
			// Drops logs with no room id or with msgId above 990000000.
			if(chatLog == null || chatLog.getRoomId() <= 0 || chatLog.getMsgId() > 990000000) return;
			// A message for another room opens that room only when it is incoming (inOut 0). It is
			// never added to this list.
			if(roomId != chatLog.getRoomId()) {
				DbRoomManager roomManager = DbRoomManager.getInstance();
				Room chatRoom = roomManager.findRoom(chatLog.getRoomId());
				if(( chatLog.getInOut() == 0)){
					ChatManager.openChatActivity(chatLog.getRoomId(), chatRoom == null ? null : chatRoom.getName(), chatLog);
				}
				return;
			}

			// Scrolls to the new message only when the list is already at the bottom or can't
			// scroll; otherwise it shows the new-message icon.
			if(this.chatListView.isAtBottom() || !this.chatListView.isScrollable()) {
				msgLogs.add(chatLog);
				adapter.notifyDataSetChanged();
				this.chatListView.setSelection(msgLogs.size());
			} else {
				this.newMsgIcon.setVisibility(View.VISIBLE);
				msgLogs.add(chatLog);
				adapter.notifyDataSetChanged();
			}
			break;
		case 201:
			this.updateTipsBar();
			break;
		// Requests a full sync (null bound) and joins only if the room isn't marked as synced.
		case 103:
			dismissProgress();
			if(!ChatManager.isRoomSync(roomId)) {
		    	syncRequest.requestSync(ChatManager.currentUser.getMemberId(), roomId, null);
		    	joinRoom();
			}
			break;
		case 102:
		case 601:
		case 603:
			// 房间不可用时退出
			long rId = intent.getExtras().getLong("roomId");
			if(roomId == rId){
				onLeftAction();
			}
			break;

		case 602:
			rId = intent.getExtras().getLong("roomId");
			if(roomId == rId){
				CustomToast.makeToastById(this.getActivity(), R.string.room_err_send, Toast.LENGTH_LONG);
				onLeftAction();
			}
			break;
		case 604:
			LOG.debug("", "收到管理信息");
			// Re-evaluates the bar using the room's current affiliation.
			updateTipsState(room.getAffiliation());
			break;
		case 606:
			// Copies the received room into the shared room object only when the ids match.
			Room dmRoom = (Room)intent.getSerializableExtra("Room");
			if(room.getRoomId() == dmRoom.getRoomId()){
				room.clone(dmRoom);
				updateTipsState(room.getAffiliation());
			}
			break;

		case 605:
			intent.getIntExtra("actionType", 0);
			int other = intent.getIntExtra("action", 0);
			// The "createTime" extra is compared with each log's createdTime.
			long dbId = intent.getLongExtra("createTime", 0);//此处当做createTime来用的
			int resultCode = intent.getIntExtra("resultCode", 0); //0 响应码不正确    1  屏蔽成功
			intent.getSerializableExtra("message");
			
			// Only handles action 5, the value onClicked sets. On resultCode 1 it removes the
			// newest log with that createdTime; any other code shows a failure toast. Either way
			// the confirm dialog reopens for the "ml" extra.
			if(5 == other){
				if(1 == resultCode){
					if(msgLogs != null){
						int size = msgLogs.size();
						if(size != 0) {
							for(int i=size-1; i >= 0; i--){
								if(dbId == msgLogs.get(i).getCreatedTime()){
										msgLogs.remove(i);
										LOG.debug("屏蔽", "成功="+i);
										CustomToast.makeToastById(context, R.string.operation_succeed, Toast.LENGTH_SHORT);
									break;
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
				}else{
					CustomToast.makeToastById(context, R.string.operation_fail, Toast.LENGTH_SHORT);
				}
				onReply((MChatLog)intent.getSerializableExtra("ml"));
			}
			break;
		case 309:
			onReply((MChatLog)intent.getSerializableExtra("ml"));
			break;
		case 310:
			// A missing msgTime defaults to -1L.
			removeMsgByTime(intent.getLongExtra("msgTime", -1L));
			break;
		default:
			super.onAction(action, intent);
			break;
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(room != null){
			// Joins again when the tips state is -1, even without a new sync.
			int affiliation = updateTipsState(room.getAffiliation());
			if(-1 == affiliation){
				titleView.setText(null);
			}
			// Syncs and joins only when the room isn't synced and the XMPP connection is up.
			if(!ChatManager.isRoomSync(roomId) && XmppConnector.getConnection().isConnected()){
		    	syncRequest.requestSync(ChatManager.currentUser.getMemberId(), roomId, null);
		    	joinRoom();
		    }else{
		    	if(-1 == affiliation){
		    		joinRoom();
		    	}
		    }
		}
	}
	@Override
	public void onClick(View v) {
		if(v != null){
			switch(v.getId()){
			case R.id.layoutFastReply:
				LOG.debug("", "快速回复");
				// Removing the room key hides the dot the next time updateTipsState runs, then the
				// fast-reply tabs open with the current affiliation.
				ChatManager.memberIdCache.remove(roomId);
				Intent intent = new Intent(context, PublicFmActivity.class);
				intent.putExtra("slideToFinish", false);
				intent.putExtra("roomId", roomId);
				intent.putExtra("affiliation", room.getAffiliation());
				intent.putExtra("Class", FastReplyTabsFm.class);
				startActivity(intent);
				break;
				default:
					super.onClick(v);
					break;
			}
		}
	}
	/**
	 * Builds a mask request. The log is marked as action 5 and retargeted to the room before any
	 * checks, even if nothing is sent later.
	 */
	@Override
	public void onClicked(int itemResourceId, Object item) {
		MChatLog l = (MChatLog)item;
		l.setAction(5);
		l.setRoomId(roomId);
		l.setTo(String.valueOf(roomId));
		Message idmsg = null;
		if(l != null){
			Message str = l.getMsg();
			
			Message reqMsg = new Message();
			if(str != null && str.getFrom() != null){
				String friendJid = str.getFrom();
				long findId;
				// Outgoing logs (inOut 1) use the current user. Others use the id after "/" in the
				// sender, for example "5@x/77" gives 77, and a sender without "/" stops here.
				if(1 == l.getInOut()){
					findId = ChatManager.currentUser.getMemberId();
				}else{
					int index = friendJid.indexOf("/");
					if(-1 == index)
						return;
					findId = Long.valueOf(friendJid.substring(index+1));
				}
				Friend friend = ChatManager.getFriend(findId);
				
				if(friend != null){
					reqMsg.setTo(l.getTo());
					reqMsg.setType(chatType.name());
					reqMsg.setBody("");
					long createTime = 0;
					long dbId = 0;
					// With no parent, the log's own dbId and createdTime are used. Otherwise the
					// message's values are used.
					if(str.getParent() == null){
						dbId = l.getDbId();
					}else{
						dbId = str.getDbId();
					}
					if(str.getParent() == null)
						createTime = l.getCreatedTime();
					else
						createTime = str.getCreateTime();
					// A non-positive dbId is only logged, and the request is not sent.
					if(dbId <= 0)
						LOG.logError("getReqMsg", "dbid=0");
					else {
						// The parent carries type 5, the dbId, the friend's passport, the create
						// time and the original body.
						reqMsg.setParent(new Message.Parent(5, dbId, friend.getPassport(), createTime, str.getBody(), null));
						idmsg = reqMsg;
					}
				}
					
			}
		}
		if(idmsg != null){
			l.setMsg(idmsg);
			sendLog(l);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unregisterOnPause = false;
		Bundle args = this.getArguments();
		if(null != args) {
			roomId = args.getLong("roomId");
			// When the argument is absent, the room type defaults to 1.
			roomType = args.getInt("roomType", 1);
		}
		room = ChatManager.roomCache.get(roomId);
	    if(null == room) {
	    	DbRoomManager roomManager = DbRoomManager.getInstance();
	    	room = roomManager.findRoom(roomId);
	    	if(room == null){
	    		LOG.warn("onCreate", "room不存在");
	    		room = new Room();
	    		room.setUserMemId(ChatManager.currentUser.getMemberId());
	    		room.setRoomId(roomId);
	    		room.setName(title);
	    		room.setRoomType(roomType);
	    		DbRoomManager.getInstance().insertRoom(room);
	    	}
	    	ChatManager.roomCache.put(roomId, room);
	    }
	    // Marks this room as the open chat. onDestroy resets it to -1.
	    ChatManager.pendingFriendId = roomId;
	    // Type 2 gives report; any other type gives groupchat.
	    if (1 == room.getRoomType()){
	    	chatType = Message.Type.groupchat;
	    }else if(2 == room.getRoomType()){
	    	chatType = Message.Type.report;
	    }else{
	    	chatType = Message.Type.groupchat;
	    }

	    syncRequest = new ChatSyncManager(chatType, room, this);
	    try {
		    DbRoomManager rm = DbRoomManager.getInstance();
			// Opening the room clears its unread count.
			rm.updateUnread(roomId, 0, 0L, 0L);
		} catch(Exception e) {
			LOG.logError("setAllRead", e.toString());
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ChatManager.pendingFriendId = -1;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}

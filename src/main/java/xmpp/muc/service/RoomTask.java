/*
 * Runs one room operation on a worker thread and reports the outcome to a Handler. The request
 * code picks a branch in run, which reads arguments from the param map and calls the matching
 * helper on the connection, blocking until a reply arrives or the wait times out. Every outcome is
 * posted through sendResult. Success posts code 0 with "ok". XMPPExceptions are mapped by
 * sendError, and the RoomAdmin branches also report any other exception as code 3. With no live
 * connection, code 4 is posted and nothing is attempted.
 */
package xmpp.muc.service;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.util.log.Logger;

import java.util.List;
import java.util.Map;

import xmpp.connection.XMPPException;
import xmpp.connection.XmppConnection;
import xmpp.packet.muc.RoomListIQ;
import xmpp.packet.muc.RoomMemInfo;

public final class RoomTask implements Runnable {
	private static final Logger logger = new Logger("ChatService");
	private int requestCode;
	private Handler handler;
	private Map<?, ?> params;
	/**
	 * Captured from the connector when the task is built; only its connected state is checked when
	 * run starts.
	 */
	private XmppConnection connection;

	public RoomTask() {
		this.connection = XmppConnector.getConnection();
	}

	public RoomTask(Handler handler, int requestCode, Map<?, ?> params) {
		this.handler = handler;
		this.requestCode = requestCode;
		this.params = params;
		this.connection = XmppConnector.getConnection();
	}

	/**
	 * Every outcome passes through here. The request code is set both as msg.what and as the
	 * response type, so a Handler can switch on either. Status code, text and payload come from
	 * the caller, and the payload is null for failures except in the generic error case.
	 */
	private void sendResult(int code, String message, Object data) {
		XmppResponse response = new XmppResponse();
		response.setType(this.requestCode);
		response.setCode(code);
		response.setData(data);
		response.setMessage(message);
		Message msg = new Message();
		msg.what = this.requestCode;
		msg.obj = response;
		this.handler.sendMessage(msg);
	}

	/**
	 * Classifies failures by substrings of the exception text, checked in order. not-authorized
	 * gives 4 with the same text as a lost connection, the timeout text gives 6, and the
	 * unexpected-type text gives 3. Anything else gives 0 with "err" and the exception's data. For
	 * example, a RoomQuery timeout arrives as code 6 with its full message. Since code 0 also
	 * appears in this fallback, the message tells it apart from success.
	 */
	private void sendError(XMPPException exception) {
		String message = exception.getMessage();
		if (message.contains("not-authorized"))
			sendResult(4, "断开连接了，亲", null);
		else if (message.contains("没有响应"))
			sendResult(6, message, null);
		else if (message.contains("错误类型"))
			sendResult(3, message, null);
		else
			sendResult(0, "err", exception.getData());
	}

	@Override
	public final void run() {
		// The connection is checked only here, before dispatch. An unknown request code falls to
		// default and posts nothing at all.
		if ((this.connection != null) && (this.connection.isConnected()))
			switch (this.requestCode) {
			case 8001:
				String listHost = (String) this.params.get("to");
				RoomLister roomLister = new RoomLister(
						this.connection);
				try {
					RoomListIQ roomList = roomLister
							.getRoomList(listHost);
					// The room type field is set to the queried host before the list is posted.
					roomList.setRoomType(listHost);
					sendResult(0, "ok", roomList);
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("getRoomList",
							e.toString());
				}
				break;
			case 8002:
				String joinRoomJid = (String) this.params.get("to");
				String joinNick = (String) this.params.get("nick");
				String faq = (String) this.params.get("faq");
				RoomRegistrar registrar = new RoomRegistrar(
						this.connection);
				try {
					sendResult(0, "ok",
							registrar.registerRoom(joinRoomJid, joinNick, faq));
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("joinRoom", e.toString());
				}
				break;
			case 8003:
				String infoRoomJid = (String) this.params.get("to");
				RoomQuery roomQuery = new RoomQuery(this.connection);
				try {
					sendResult(0, "ok", roomQuery.fetchRoomInfo(infoRoomJid));
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("getRoominfo", e.toString());
				}
				break;
			case 8004:
				String presenceRoomJid = (String) this.params.get("to");
				RoomPresenceSender presenceSender = new RoomPresenceSender(
						this.connection);
				try {
					sendResult(0, "ok",
							presenceSender.enterRoom(presenceRoomJid));
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("inRoom", e.toString());
				}
				break;
			case 8006:
				String exitRoomJid = (String) this.params.get("to");
				String exitNick = (String) this.params.get("nick");
				// Unboxing needs the isCreator key to be present, and requestRoomExit always
				// stores it.
				boolean isCreator = ((Boolean) this.params.get("isCreator"))
						.booleanValue();
				RoomExiter exiter = new RoomExiter(this.connection);
				try {
					sendResult(0, "ok",
							exiter.exitRoom(exitRoomJid, exitNick, isCreator));
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("inRoom", e.toString());
				}
				break;
			case 8007:
				String subjectRoomJid = (String) this.params.get("jid");
				String subject = (String) this.params.get("subject");
				RoomSubjectEditor subjectEditor = new RoomSubjectEditor(
						this.connection);
				try {
					sendResult(0, "ok",
							subjectEditor.editSubject(subjectRoomJid, subject));
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("editRoomTitle",
							e.toString());
				}
				break;
			case 8008:
				String confRoomJid = (String) this.params.get("jid");
				String confRoomName = (String) this.params.get("roomName");
				String confSubject = (String) this.params.get("subject");
				String confDesc = (String) this.params.get("desc");
				Integer confAllowInvites = (Integer) this.params
						.get("allowinvites");
				Integer confRegistration = (Integer) this.params
						.get("registration");
				Integer confAllowJoin = (Integer) this.params.get("allowjoin");
				RoomConfigurator configurator = new RoomConfigurator(
						this.connection);
				try {
					sendResult(
							0,
							"ok",
							configurator.configureRoom(confRoomJid,
									confRoomName, confSubject, confDesc, confAllowInvites,
									confRegistration, confAllowJoin));
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("confRoom", e.toString());
				}
				break;
			case 8009:
				String inviteRoomJid = (String) this.params.get("jid");
				String inviteReason = (String) this.params.get("reason");
				List invitedMembers = (List) this.params.get("listMem");
				RoomAdmin inviteAdmin = new RoomAdmin(
						this.connection);
				try {
					// keeps the XMPPException handler below reachable for the compiler
					if (false) {
						throw (XMPPException) null;
					}
					inviteAdmin.inviteMembers(inviteRoomJid, invitedMembers, inviteReason);
					// inviteMembers returns nothing, so success posts null data.
					sendResult(0, "ok", null);
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("inviteMember", e.toString());
				} catch (Exception e) {
					sendResult(3, e.toString(), null);
					logger.logError("inviteMember", e.toString());
				}
				break;
			case 8010:
				String kickRoomJid = (String) this.params.get("jid");
				String kickReason = (String) this.params.get("reason");
				List kickedMembers = (List) this.params.get("listMem");
				RoomAdmin kickAdmin = new RoomAdmin(
						this.connection);
				try {
					sendResult(0, "ok",
							kickAdmin.kickMembers(kickRoomJid, kickedMembers, kickReason));
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("kickMember", e.toString());
				} catch (Exception e) {
					sendResult(3, e.toString(), null);
					logger.logError("kickMember", e.toString());
				}
				break;
			case 8011:
				String roleRoomJid = (String) this.params.get("jid");
				String roleReason = (String) this.params.get("reason");
				RoomMemInfo memberInfo = (RoomMemInfo) this.params
						.get("info");
				RoomAdmin roleAdmin = new RoomAdmin(
						this.connection);
				try {
					sendResult(
							0,
							"ok",
							roleAdmin
									.setMemberRole(roleRoomJid, roleReason, memberInfo));
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("authMemberRole",
							e.toString());
				} catch (Exception e) {
					sendResult(3, e.toString(), null);
					logger.logError("authMemberRole", e.toString());
				}
				break;
			case 8012:
				String authRoomJid = (String) this.params.get("roomJid");
				String memberJid = (String) this.params.get("memJid");
				String action = (String) this.params.get("action");
				RoomAdmin authAdmin = new RoomAdmin(
						this.connection);
				try {
					// keeps the XMPPException handler below reachable for the compiler
					if (false) {
						throw (XMPPException) null;
					}
					authAdmin.authorizeMember(authRoomJid, memberJid, action);
					// authorizeMember returns nothing, so success posts null data.
					sendResult(0, "ok", null);
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("authMember", e.toString());
				} catch (Exception e) {
					sendResult(3, e.toString(), null);
					logger.logError("authMember", e.toString());
				}
				break;
			case 8013:
				String createHost = (String) this.params.get("to");
				String createRoomName = (String) this.params.get("roomName");
				String createSubject = (String) this.params.get("subject");
				this.params.get("maxusers");
				this.params.get("creatorname");
				// Unboxed below; requestRoomCreate always stores this key, so it is never absent
				// on this path.
				Long ownerMemId = (Long) this.params.get("ownerMemId");
				Integer createAllowInvites = (Integer) this.params
						.get("allowinvites");
				Integer createRegistration = (Integer) this.params
						.get("registration");
				Integer createAllowJoin = (Integer) this.params.get("allowjoin");
				RoomCreator creator = new RoomCreator(this.connection);
				try {
					sendResult(
							0,
							"ok",
							creator.createRoom(createHost, createRoomName, createSubject,
									ownerMemId.longValue(), createAllowInvites,
									createRegistration, createAllowJoin));
				} catch (XMPPException e) {
					sendError(e);
					logger.logError("crreateRoom", e.toString());
				}
				break;
			default:
				break;
			}
		else
			sendResult(4, "断开连接了，亲", null);
	}
}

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
	private XmppConnection connection;

	public RoomTask() {
		this.connection = XmppConnector.getConnection();
	}

	public RoomTask(Handler paramHandler, int paramInt, Map<?, ?> paramMap) {
		this.handler = paramHandler;
		this.requestCode = paramInt;
		this.params = paramMap;
		this.connection = XmppConnector.getConnection();
	}

	/**
	 * Reports back on the Handler's thread: Message.what and the response type both carry the
	 * request code, so the receiver can dispatch on either.
	 */
	private void sendResult(int paramInt, String paramString, Object paramObject) {
		XmppResponse localResponse = new XmppResponse();
		localResponse.setType(this.requestCode);
		localResponse.setCode(paramInt);
		localResponse.setData(paramObject);
		localResponse.setMessage(paramString);
		Message localMessage = new Message();
		localMessage.what = this.requestCode;
		localMessage.obj = localResponse;
		this.handler.sendMessage(localMessage);
	}

	/**
	 * Maps the timeout and wrong-type texts thrown by the room helpers to codes 6 and 3. An
	 * unauthorized failure gets code 4, the same as a dropped connection. Anything else is code 0
	 * with message "err", so code 0 alone does not mean success.
	 */
	private void sendError(XMPPException paramXMPPException) {
		String str = paramXMPPException.getMessage();
		if (str.contains("not-authorized"))
			sendResult(4, "断开连接了，亲", null);
		else if (str.contains("没有响应"))
			sendResult(6, str, null);
		else if (str.contains("错误类型"))
			sendResult(3, str, null);
		else
			sendResult(0, "err", paramXMPPException.getData());
	}

	/**
	 * Runs once per request on its own thread. The connection is taken when the task is built, so
	 * a reconnect after that is not seen here.
	 */
	@Override
	public final void run() {
		// A missing or disconnected connection answers with code 4 without reading params.
		if ((this.connection != null) && (this.connection.isConnected()))
			switch (this.requestCode) {
			// Room list; the result is tagged with the address it was asked for, so replies for
			// different addresses can be told apart.
			case 8001:
				String str1 = (String) this.params.get("to");
				RoomLister localPullDownListener2 = new RoomLister(
						this.connection);
				try {
					RoomListIQ localRoomListIQ = localPullDownListener2
							.getRoomList(str1);
					localRoomListIQ.setRoomType(str1);
					sendResult(0, "ok", localRoomListIQ);
				} catch (XMPPException localXMPPException6) {
					sendError(localXMPPException6);
					logger.logError("getRoomList",
							localXMPPException6.toString());
				}
				break;
			case 8002:
				String str2 = (String) this.params.get("to");
				String str3 = (String) this.params.get("nick");
				String str4 = (String) this.params.get("faq");
				RoomRegistrar localRoomRegistrar = new RoomRegistrar(
						this.connection);
				try {
					sendResult(0, "ok",
							localRoomRegistrar.registerRoom(str2, str3, str4));
				} catch (XMPPException localXMPPException5) {
					sendError(localXMPPException5);
					logger.logError("joinRoom", localXMPPException5.toString());
				}
				break;
			case 8003:
				String str5 = (String) this.params.get("to");
				RoomQuery localRoomQuery = new RoomQuery(this.connection);
				try {
					sendResult(0, "ok", localRoomQuery.fetchRoomInfo(str5));
				} catch (XMPPException localXMPPException4) {
					sendError(localXMPPException4);
					logger.logError("getRoominfo", localXMPPException4.toString());
				}
				break;
			case 8004:
				String str6 = (String) this.params.get("to");
				RoomPresenceSender localRoomPresenceSender = new RoomPresenceSender(
						this.connection);
				try {
					sendResult(0, "ok",
							localRoomPresenceSender.enterRoom(str6));
				} catch (XMPPException localXMPPException3) {
					sendError(localXMPPException3);
					logger.logError("inRoom", localXMPPException3.toString());
				}
				break;
			// isCreator is unboxed, so the map must hold a Boolean under that key; requestRoomExit
			// always puts one.
			case 8006:
				String str7 = (String) this.params.get("to");
				String str8 = (String) this.params.get("nick");
				boolean bool = ((Boolean) this.params.get("isCreator"))
						.booleanValue();
				RoomExiter localRoomExiter = new RoomExiter(this.connection);
				try {
					sendResult(0, "ok",
							localRoomExiter.exitRoom(str7, str8, bool));
				} catch (XMPPException localXMPPException2) {
					sendError(localXMPPException2);
					logger.logError("inRoom", localXMPPException2.toString());
				}
				break;
			case 8007:
				String str9 = (String) this.params.get("jid");
				String str10 = (String) this.params.get("subject");
				RoomSubjectEditor localRoomSubjectEditor = new RoomSubjectEditor(
						this.connection);
				try {
					sendResult(0, "ok",
							localRoomSubjectEditor.editSubject(str9, str10));
				} catch (XMPPException localXMPPException1) {
					sendError(localXMPPException1);
					logger.logError("editRoomTitle",
							localXMPPException1.toString());
				}
				break;
			case 8008:
				String str11 = (String) this.params.get("jid");
				String str12 = (String) this.params.get("roomName");
				String str13 = (String) this.params.get("subject");
				String str14 = (String) this.params.get("desc");
				Integer localInteger1 = (Integer) this.params
						.get("allowinvites");
				Integer localInteger2 = (Integer) this.params
						.get("registration");
				Integer localInteger3 = (Integer) this.params.get("allowjoin");
				RoomConfigurator localRoomConfigurator = new RoomConfigurator(
						this.connection);
				try {
					sendResult(
							0,
							"ok",
							localRoomConfigurator.configureRoom(str11,
									str12, str13, str14, localInteger1,
									localInteger2, localInteger3));
				} catch (XMPPException localXMPPException7) {
					sendError(localXMPPException7);
					logger.logError("confRoom", localXMPPException7.toString());
				}
				break;
			// Invite, kick, role and member auth also catch any other exception and answer with
			// code 3 and its text.
			case 8009:
				String str15 = (String) this.params.get("jid");
				String str16 = (String) this.params.get("reason");
				List localList1 = (List) this.params.get("listMem");
				RoomAdmin localReloadRunnable = new RoomAdmin(
						this.connection);
				try {
					// keeps the XMPPException handler below reachable for the compiler
					if (false) {
						throw (XMPPException) null;
					}
					// On success the reply carries no data, only code 0 and "ok".
					localReloadRunnable.inviteMembers(str15, localList1, str16);
					sendResult(0, "ok", null);
				} catch (XMPPException localXMPPException8) {
					sendError(localXMPPException8);
					logger.logError("inviteMember", localXMPPException8.toString());
				} catch (Exception localException) {
					sendResult(3, localException.toString(), null);
					logger.logError("inviteMember", localException.toString());
				}
				break;
			case 8010:
				String str17 = (String) this.params.get("jid");
				String str18 = (String) this.params.get("reason");
				List localList2 = (List) this.params.get("listMem");
				RoomAdmin localReloadRunnable1 = new RoomAdmin(
						this.connection);
				try {
					sendResult(0, "ok",
							localReloadRunnable1.kickMembers(str17, localList2, str18));
				} catch (XMPPException localXMPPException9) {
					sendError(localXMPPException9);
					logger.logError("kickMember", localXMPPException9.toString());
				} catch (Exception localException1) {
					sendResult(3, localException1.toString(), null);
					logger.logError("kickMember", localException1.toString());
				}
				break;
			case 8011:
				String str19 = (String) this.params.get("jid");
				String str20 = (String) this.params.get("reason");
				RoomMemInfo localRoomMemInfo = (RoomMemInfo) this.params
						.get("info");
				RoomAdmin localReloadRunnable2 = new RoomAdmin(
						this.connection);
				try {
					sendResult(
							0,
							"ok",
							localReloadRunnable2
									.setMemberRole(str19, str20, localRoomMemInfo));
				} catch (XMPPException localXMPPException10) {
					sendError(localXMPPException10);
					logger.logError("authMemberRole",
							localXMPPException10.toString());
				} catch (Exception localException2) {
					sendResult(3, localException2.toString(), null);
					logger.logError("authMemberRole", localException2.toString());
				}
				break;
			case 8012:
				String str21 = (String) this.params.get("roomJid");
				String str22 = (String) this.params.get("memJid");
				String str23 = (String) this.params.get("action");
				RoomAdmin localReloadRunnable3 = new RoomAdmin(
						this.connection);
				try {
					// keeps the XMPPException handler below reachable for the compiler
					if (false) {
						throw (XMPPException) null;
					}
					localReloadRunnable3.authorizeMember(str21, str22, str23);
					sendResult(0, "ok", null);
				} catch (XMPPException localXMPPException11) {
					sendError(localXMPPException11);
					logger.logError("authMember", localXMPPException11.toString());
				} catch (Exception localException3) {
					sendResult(3, localException3.toString(), null);
					logger.logError("authMember", localException3.toString());
				}
				break;
			// maxusers and creatorname are read but not passed on. ownerMemId is unboxed, so it
			// must be present; requestRoomCreate always puts it.
			case 8013:
				String str24 = (String) this.params.get("to");
				String str25 = (String) this.params.get("roomName");
				String str26 = (String) this.params.get("subject");
				this.params.get("maxusers");
				this.params.get("creatorname");
				Long localLong = (Long) this.params.get("ownerMemId");
				Integer localInteger4 = (Integer) this.params
						.get("allowinvites");
				Integer localInteger5 = (Integer) this.params
						.get("registration");
				Integer localInteger6 = (Integer) this.params.get("allowjoin");
				RoomCreator localRoomCreator = new RoomCreator(this.connection);
				try {
					sendResult(
							0,
							"ok",
							localRoomCreator.createRoom(str24, str25, str26,
									localLong.longValue(), localInteger4,
									localInteger5, localInteger6));
				} catch (XMPPException localXMPPException12) {
					sendError(localXMPPException12);
					logger.logError("crreateRoom", localXMPPException12.toString());
				}
				break;
			// Unknown request codes send nothing, so the Handler never gets a reply for them.
			default:
				break;
			}
		else
			sendResult(4, "断开连接了，亲", null);
	}
}

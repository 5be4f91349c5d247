/*
 * Drains PresenceManager's queue and applies each presence to local state. Room presences (isX)
 * are parsed from a room@host/memberId sender. In order, they handle status "321" naming the
 * current user's passport, room destruction, ownership transfer, or a role change of the current
 * user. These delete rooms and their chat logs or update role data, then dispatch a BlossomService
 * event. Plain presences update the cached online state of a known member and are spaced about 200
 * ms apart.
 */
package com.zenvevel.android.manager;

import android.content.Intent;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.db.ChatLogManager;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.request.BlossomService;

import xmpp.packet.Presence;
import xmpp.packet.muc.RoomPresence;

/**
 * 在线状态推包出队线程 */
final class PresenceThread extends Thread {
	final PresenceManager manager;
	
	PresenceThread(PresenceManager manager){
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		while (!manager.stopped) {
			Presence presence = manager.nextPresence();
			
			if (presence != null) {
				// Handling runs while holding the queue's monitor, the 2000 ms and 200 ms sleeps
				// included, so enqueue's notifyAll waits until the packet is done.
				synchronized (PresenceManager.presenceQueue) {
					if (presence.isX()) {
						try {
							RoomPresence roomPresence = (RoomPresence) presence;
							String from = presence.getFrom();
							// roomId
							long roomId = Long.valueOf(from.substring(0, from.lastIndexOf("@")));
							// 操作人firId
							long fromMemId = Long.valueOf(from.substring(from.lastIndexOf("/") +1));
							String status = presence.getStatus();
							String jid = ChatManager.stripDomain(roomPresence.getJid());
							Room mRoom = new Room();
							mRoom.setRoomId(roomId);
							mRoom.setAction(roomPresence.getAction()); // 设置当前操作行为
							// A "321" packet acts only when the stripped jid equals the current
							// user's passport; for anyone else it ends here without reaching the
							// later branches.
							if ("321".equals(status)) {
								Thread.sleep(2000);
								// 处理自身被踢出
								if (ChatManager.currentUser.getPassport().equals(
										jid)) {
									Room room = DbRoomManager.getInstance().findRoom(roomId);
									// A room missing locally still dispatches 307 with only its
									// id. A known room is removed from the database, its chat logs
									// and roomCache before 102 carries its name.
									if (room == null) {
										Intent data = new Intent();
										data.putExtra("roomId", roomId);
										BlossomService.dispatch(307, data);
									} else {
										DbRoomManager.getInstance().deleteRoom(roomId);
										ChatLogManager.getInstance().deleteRoomChatLogs(roomId);// 删除聊天记录
										ChatManager.roomCache.remove(roomId);
										Intent data = new Intent();
										data.putExtra("name", room.getName());
										data.putExtra("roomId", roomId);
										BlossomService.dispatch(102, data);
									}
								}
							} else if (roomPresence.isDestory()) {// 销毁
								Room room = DbRoomManager.getInstance().findRoom(roomId);
								if (room != null) {
									DbRoomManager.getInstance().deleteRoom(roomId);
									ChatLogManager.getInstance().deleteRoomChatLogs(roomId);// 删除聊天记录
									ChatManager.roomCache.remove(roomId);
									Intent data = new Intent();
									data.putExtra("name", room.getName());
									data.putExtra("roomId", roomId);
									BlossomService.dispatch(601, data);
								}
								
							} else if (roomPresence.getIsTransfer() != null && roomPresence.getIsTransfer()) {//转让
								Room room = DbRoomManager.getInstance().findRoom(roomId);
								if (room != null) {
									DbRoomManager.getInstance().deleteRoom(roomId);
									ChatLogManager.getInstance().deleteRoomChatLogs(roomId);// 删除聊天记录
									ChatManager.roomCache.remove(roomId);
									Intent data = new Intent();
									data.putExtra("name", room.getName());
									data.putExtra("roomId", roomId);
									data.putExtra("reason", roomPresence.getReason());
									BlossomService.dispatch(603, data);
								}
							} else if (fromMemId == ChatManager.currentUser.getMemberId()) {// 当前用户，更新角色
								// roomCache is tried before the database, and 606 is dispatched
								// even when neither holds the room, in which case the Room extra
								// is null.
								Room room = ChatManager.roomCache.get(roomId);
								if (room == null) {
									room = DbRoomManager.getInstance().findRoom(roomId);
								}
								// The level from getRoleLevel is stored as the room's affiliation
								// in both the cache and the database.
								int roleLevel = ChatManager.getRoleLevel(roomPresence.getAffiliation(), roomPresence.getRole());
								if (room != null) {
									room.setAffiliation(roleLevel);
									room.setAction(roomPresence.getAction());
									ChatManager.roomCache.put(roomId, room);
									DbRoomManager.getInstance().updateRoomStatus(roomId, room.getAffiliation(), room.getAction());
								}
								Intent data = new Intent();
								data.putExtra("Room", room);
								BlossomService.dispatch(606, data);
								
							}
						} catch (final Exception re) {
							PresenceManager.LOG.logError("handleXPresence", re.toString());
						}

					} else {
						long now = System.currentTimeMillis();
						// A plain presence arriving within 200 ms of the previous one waits 200 ms
						// first. lastPresenceTime keeps the time read before that sleep.
						if (now - manager.lastPresenceTime < 200) {
							try {
								Thread.sleep(200);
							} catch (final InterruptedException ie) {
							    ie.printStackTrace();
							}
						}
						manager.lastPresenceTime = now;
						try {
							String from = presence.getFrom();
							// The passport is the sender text before the last '@'; senders unknown
							// to the room member table are logged and skipped.
							String passport = from.substring(0, from.lastIndexOf("@"));
							boolean available = presence.isAvailable();
							Friend mRoomFriend = DbRoomMemManager.getInstance().getFriendByPassport(passport);
							if (mRoomFriend == null) {
								PresenceManager.LOG.debug("未知伙伴", passport);
								continue;
							}
							
							// The cached Friend is the object that gets updated, so other readers
							// of friendCache see the change; a missing entry is filled from the
							// database copy.
							Friend f = ChatManager.friendCache.get(mRoomFriend.getFriendId());
							if (f == null) {
								ChatManager.friendCache.put(mRoomFriend.getFriendId(), mRoomFriend);
								f = mRoomFriend;
							}
							if (!available) {
								f.setPresence(0);
								BlossomService.dispatch(101, null);
							} else {
								// Online is announced only when the cached copy shows presence
								// 0, so repeated available packets send nothing. Offline always
								// dispatches.
								if (f.getPresence() == 0) {
									f.setPresence(1);
									BlossomService.dispatch(101, null);
								}
							}
							PresenceManager.LOG.debug(from, f.getName() + "=" + f.getPresence());
						} catch (final Exception e) {
							PresenceManager.LOG.logError("handlePresence", e.toString());
						}
					}
				}

			}
		}
		PresenceManager.LOG.debug("readPresencePkg", "退出presence线程");
	}
}

/*
 * Worker loop for NewTargetManager: takes each queued item, fetches and stores the room or person
 * it names, and passes the item to the listener only when that fetch succeeded. Each item is
 * handled while holding the manager's lock array, and any exception is logged so the loop moves on
 * to the next item.
 */
package com.zenvevel.android.manager;

import android.text.TextUtils;

import com.zenvevel.android.data.NewTargetData;

final class NewTargetThread extends Thread {
	final NewTargetManager manager;
	
	NewTargetThread(NewTargetManager manager){
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		while (!manager.stopped) {
			NewTargetData data = manager.nextData();
			if (data != null) {
				synchronized (manager.lock) {
					try {
						boolean fetched = false;
						String mobile = data.getMobile(); // 手机号
						long userId = data.getUserId(); // 用户id
						String roomJid = data.getRoomJid(); // 房间jid
						int type = data.getType(); // 类型
						if (NewTargetData.T_ROOM == type) {// 群
							// An empty jid or the literal string "null" is skipped with no fetch
							// and no callback; continue also releases the lock.
							if (TextUtils.isEmpty(roomJid) || "null".equals(roomJid)) {
								continue;
							} else {
								//查询群信息
								fetched = NewTargetManager.fetchRoom(roomJid, userId);
								
							}
							
						} else {
							if (TextUtils.isEmpty(mobile) || "null".equals(mobile)) {
								continue;
							} else {
								data.getMessage().getType();
								//查询好友信息
								fetched = manager.fetchFriend(mobile,
										userId, NewTargetData.T_FRIEND == type ? true : false);
								
							}
						}
						if (fetched) {
							manager.listener.onNewTarget(data);
						}
					} catch (Exception e) {
						NewTargetManager.LOG.logError("readData", e.toString());
					}
				}
			}
		}
	}
}

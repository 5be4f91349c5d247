/*
 * Queues new-target items and lets a daemon NewTargetThread take them through nextData, fetch the
 * named friend or room, and store it before the listener hears of it. enqueue and nextData meet on
 * the queue's monitor: put, then notifyAll; poll, then wait while empty. stop() sets the flag and
 * wakes the consumer so its loop ends. Friends are looked up by mobile through MyFriendServiceImpl
 * and saved to a database and to ChatManager caches. Rooms are read over XMPP with RoomQuery and
 * synced with DbRoomManager. Both lookups retry up to three times.
 */
package com.zenvevel.android.manager;

import android.content.Context;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.NewTargetData;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.data.common.Attachment;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.data.myfriend.MemberDataResult;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.db.DbRoomMemManager;
import com.zenvevel.android.db.FriendDao;
import com.zenvevel.android.service.impl.MyFriendServiceImpl;
import com.zenvevel.android.util.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import xmpp.connection.ConnectionConfig;
import xmpp.muc.service.RoomQuery;
import xmpp.packet.muc.RoomInfo;

/**
 * 新对象通知管理器
 *
 */
public final class NewTargetManager {

	static final Logger LOG = new Logger("NewTargetManager");
	
	/* 线程 */
    private Thread thread;
    private Context context = GlobalUtils.getAppContext();

    NewTargetListener listener;
	
	/**
	 * Both constructors only build the worker thread; nothing runs until start() is called, and
	 * the no-argument form leaves listener null.
	 */
	public NewTargetManager(){
		initThread();
	}
	
	public NewTargetManager(NewTargetListener listener){
		initThread();
		this.listener = listener;
	}

	/* 新往来好友队列（有界的阻塞队列） */
    private BlockingQueue<NewTargetData> newTargetQueue = new ArrayBlockingQueue<NewTargetData>(500, true);
    /* 是否停止任务 */
    boolean stopped;
    /* 线程锁 */
    int[] lock = new int[1];
    
    /**
     * Thread.start may run only once per Thread object, so calling start() twice on the same
     * manager throws; stop() does not build a new thread.
     */
    public final void start(){
        stopped = false;
        thread.start();
    }

    
    
	/**
	 * 初始化新往来通知线程 */
	private void initThread() {
		newTargetQueue.clear();
        /* 初始化任务线程 */
        thread = new NewTargetThread(this);
        /* 设置名称 */
        thread.setName("Blossom NewFriendManager");
        /* 设置线程为守护线程 */
        thread.setDaemon(true);
	}
    
    /**
     * 出队获取下一推送 */
    final NewTargetData nextData() {
    	// Returns null only once stopped is set; an interrupt during wait is logged and polling
    	// resumes instead of leaving the loop.
    	NewTargetData data = null;
        while (!stopped) {
        	data = newTargetQueue.poll(); // 获取并移除此队列的头元素
            if (data != null)
                break;
            try {
                synchronized (newTargetQueue) {
                	// an item put after the poll above has notified already
                	if (newTargetQueue.isEmpty()) {
                		newTargetQueue.wait();
                	}
                }
            } catch (final InterruptedException ie) {
                LOG.logError("nextPacket", ie.toString());
            }
        }
        return data;
    }

    /**
     * 入队 */
    public final void enqueue(NewTargetData data){
        // put blocks while 500 items are waiting; an interrupted put drops the item and restores
        // the interrupt flag for the caller.
        try {
        	newTargetQueue.put(data); // 将指定的元素插入此队列的尾部
        } catch (final InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        }
        // Wakes a consumer parked in nextData; notifyAll must run inside the monitor or it throws
        // IllegalMonitorStateException.
        synchronized (newTargetQueue) {
        	newTargetQueue.notifyAll();
        }
    }


	/**
	 * 中止服务 */
	public final void stop() {
		// A waiting nextData returns null after this, which ends the NewTargetThread loop; items
		// still queued are not processed.
		stopped = true;
        synchronized (newTargetQueue) {
        	newTargetQueue.notifyAll();
        }
	}



	/**
	 * 获取好友信息，最多尝试 3 次 */
	final boolean fetchFriend(String mobile,long userId,boolean isFriend) {
		boolean fetch = false;
		Friend friend = null;
		// Up to three attempts; a 3000 ms sleep follows every failed one, the third included, so a
		// member that is never found costs about 9 seconds. Interrupts do not cut the retries
		// short.
		for (int i = 0; i < 3 && friend == null; i++) {
			friend = loadFriend(mobile,userId,isFriend);
			if (friend == null) {
				try {
					Thread.sleep(3000);
				} catch (final InterruptedException e) {
				    e.printStackTrace();
				}
			}
		}
		if (friend == null) {
			LOG.logError("好友信息获取失败", mobile);
		} else {
			fetch = true;
		}
		return fetch;
	}

	/**
	 * 按手机号查询成员并保存为好友 */
	private Friend loadFriend(String mobile,long userId,boolean isFriend) {
		// Returns the saved Friend, or null when the lookup throws CodedException or yields no
		// result or no member data; fetchFriend treats null as a reason to retry.
		MyFriendServiceImpl service = new MyFriendServiceImpl();
		Friend fr = new Friend();
		Friend friend = null;
		try {
			MemberDataResult result = service.getMemberDataByPhone(context, mobile);
			if(result!=null){
				MemberData mem =  result.getMemberData();
				if(mem!=null){
					fr.setUserMemId(userId);
					fr.setPassport(mem.getBlossomId());
					fr.setMemberFlag(mem.getMemberFlag());
					fr.setFriendId(mem.getMemberId());
					// A nameless member with flag 0 is named 网客. A member with cert status 1 or a
					// flag above 1 keeps the member name as name and gets an empty nick. Anyone
					// else gets an empty name and the member name as nick.
					if(mem.getMemberName()==null&&mem.getMemberFlag()==0){
						fr.setName("网客");
					}else if(1==mem.getMemberCertStatus()||mem.getMemberFlag()>1){
						fr.setName(mem.getMemberName());
						fr.setNick("");
					}else{
						fr.setName("");
						fr.setNick(mem.getMemberName());
					}
					Attachment attach = mem.getMemberIcon();
					if(attach!=null){
						fr.setUrl(attach.getUrl());
					}
					fr.setFriendId(mem.getMemberId());
					fr.setPresence(1);
					// 网客以通行证的哈希值作为 friendId
					if(fr.getName()!=null&&fr.getName().contains("网客")&&fr.getMemberFlag()==0){
						fr.setFriendId(fr.getPassport().hashCode());
					}
					//存入数据库
					if(isFriend){
						//好友列表缓存
						FriendDao.getInstance().checkFriend(fr);
					}else{
						DbRoomMemManager.getInstance().saveFriend(fr);
					}
					// 更新好友缓存
					ChatManager.friendCache.put(mem.getMemberId(), fr);
					// indexed by the passport asked for, which is how the replayed message finds it
					ChatManager.friendIdByHash.put(mobile.hashCode(), mem.getMemberId());
					friend = fr;
				}
			}
		} catch (CodedException e) {
			e.printStackTrace();
		}
		return friend;
	}

	/**
	 * 获取群信息，最多尝试 3 次 */
	final static boolean fetchRoom(String roomJid,long userMemId) {
		// Static, so it uses the shared XmppConnector connection instead of manager state. It
		// returns true once a Room has been built and passed to syncRoom.
		boolean result = false;
		Room room = null;
		for (int i = 0; i < 3 && room == null; i++) {
			RoomQuery query = new RoomQuery(
					XmppConnector.getConnection());
			try {
				// 获取roomid
				final String roomJabberId = roomJid.substring(0,
						roomJid.indexOf("@"));
				long roomId = Long.valueOf(roomJabberId);
				// 获取群组的详细信息
				int positionOfS = roomJid.indexOf("/");
				final String room_temp = -1 != positionOfS ? roomJid
						.substring(0, positionOfS) : roomJid;
				RoomInfo roomInfo = query.fetchRoomInfo(room_temp);
				// 获取失败跳过
				if (roomInfo.getError() != null) {
					LOG.logError("getRoom", roomInfo.getError()
							.toString());
					continue;
				}
				// 创建群
				final String[] roomInfo_temp = roomInfo
						.getFrom().split("@");
				// Room type comes from the domain part of the reply's sender: the report host
				// gives 2, the conference host 1, any other domain -1.
				int roomType = -1;
				if (ConnectionConfig.getReportHost()
						.equals(roomInfo_temp[1])) {
					roomType = 2;
				} else if (ConnectionConfig.getConferenceHost()
						.equals(roomInfo_temp[1])) {
					roomType = 1;
				}
				room = new Room();
				room.setRoomType(roomType);
				room.setRoomId(roomId);
				room.setName(roomInfo.getName());
				room.setSubject(roomInfo.getSubject());
				room.setCreatorId(roomInfo.getCreatorId());
				room.setUserMemId(userMemId);
				DbRoomManager.getInstance().syncRoom(
						room);
			} catch (final Exception e) {
				try {
					Thread.sleep(3000);
				} catch (final InterruptedException ie) {
				    ie.printStackTrace();
				}
			}
		}
		if (room != null) {
			result = true;
		}
		return result;
	}



}

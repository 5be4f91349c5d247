/*
 * Holds a static bounded queue of presence packets that any caller can fill through the static
 * enqueue, and a daemon PresenceThread that drains it through nextPresence. The queue and its
 * monitor are shared by all instances. start() clears the queue, so packets queued before it are
 * dropped, and builds a fresh thread on each call. lastPresenceTime is kept here so PresenceThread
 * can space out plain presence handling.
 */
package com.zenvevel.android.manager;

import com.zenvevel.android.util.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import xmpp.packet.Presence;

/**
 * 在线状态推送管理器
 *
 */
public final class PresenceManager {
	
	static final Logger LOG = new Logger("PM");
	
	public static BlockingQueue<Presence> presenceQueue = new ArrayBlockingQueue<Presence>(500, true); 
	/* 线程 */
    private Thread thread;
	/* 是否停止任务 */
    boolean stopped;
    long lastPresenceTime = 0l;
    private boolean started = false;
    
	/**
	 * put blocks while 500 presences are waiting; an interrupted put drops the packet and restores
	 * the interrupt flag.
	 */
	public static void enqueue(Presence presence){
        try {
        	presenceQueue.put(presence); // 将指定的元素插入此队列的尾部
        } catch (final InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        }
        synchronized (presenceQueue) {
        	presenceQueue.notifyAll();
        }
	}
	
	/**
	 * 出队获取下一推送 */
	final Presence nextPresence() {
		// Returns null only after stopped is set; an interrupt during wait is logged and polling
		// resumes.
		Presence data = null;
		while (!stopped) {
			data = presenceQueue.poll(); // 获取并移除此队列的头元素
			if (data != null)
				break;
			try {
				synchronized (presenceQueue) {
					// a presence put after the poll above has notified already
					if (presenceQueue.isEmpty()) {
						presenceQueue.wait();
					}
				}
			} catch (final InterruptedException ie) {
				LOG.logError("next", ie.toString());
			}
		}
		return data;
	}

	public final void start(){
		stopped = false;
		presenceQueue.clear();
        /* 初始化任务线程 */
        thread = new PresenceThread(this);
        /* 设置名称 */
        thread.setName("Blossom PresenceManager");
        /* 设置线程为守护线程 */
        thread.setDaemon(true);
        thread.start();
        started = true;
    }
}

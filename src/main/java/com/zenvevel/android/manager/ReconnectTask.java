/*
 * Runs as ConnManager's login thread. It logs in anonymously or with the stored passport and
 * password, tells the listener, then clears connectThread and the failure count. On an exception
 * it closes the connection, sleeps according to the failure count and clears connectThread. Unless
 * the error text contains not-authorized, it then calls connect again, which starts a fresh
 * thread.
 */
package com.zenvevel.android.manager;

import xmpp.connection.ConnectionConfig;

public final class ReconnectTask implements Runnable {
    final ConnManager manager;

	public ReconnectTask(ConnManager connManager) {
        this.manager = connManager;
	}

	@Override
	public final void run() {
		try {
			String thread = this.toString();
			ConnManager.logger.debug("run","thread=" + Thread.currentThread().getId() + thread.substring(thread.lastIndexOf("@")));
			if (manager.anonymous) {
				String account = manager.loginAnonymously();
				manager.listener.onLogin(account);
			} else {
				try {
					// Connect
					ConnManager.logger.debug("connect", "thread=" + Thread.currentThread().getId());
					if (!manager.connection.isConnected()) {
		                manager.connection.login(manager.passport, manager.password,
		                        ConnectionConfig.getClientVersion());
					}
				} catch (Exception e) {
					throw e;
				}
				manager.listener.onConnected();
			}
			// Clearing connectThread lets a later ConnManager.connect start a new thread; the
			// interrupt only sets the flag on the thread already running this code.
			if (manager.connectThread != null) {
				manager.connectThread.interrupt();
				manager.connectThread = null;
			}
			manager.attempts = 0;
		} catch (Exception e) {
			String message = e.toString();
			ConnManager.logger.logError("reConnect", message);

			try {
				// Close First.
                manager.connection.close(false);

				// Back off longer with each failed attempt.
				long span = 0;
				// The first failure waits 10000 ms, the second 15000 ms and every later one 25000
				// ms, until a success resets attempts to 0.
				switch (manager.attempts++) {
				case 0:
					span = 10;
					break;
				case 1:
					span = 15;
					break;
				default:
					span = 25;
				}
				synchronized (this) {
					span *= 1000;
					try {
						// During this wait the thread is TIMED_WAITING, which connect logs as
						// waiting; ConnManager.shutdown can end the wait early.
						this.wait(span);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception stop) {
				stop.printStackTrace();
			}
			// 需要重新连接的标识
			if (manager.connectThread != null) {
				manager.connectThread.interrupt();
				manager.connectThread = null;
			}

			if (message.contains("not-authorized")) {
				ConnManager.logger.logError("not-authorized", "ignore");

			} else {
				manager.connect();
			}
		}
	}
}

/*
 * Drives the chat session over one static XmppConnection shared by every instance. connect lazily
 * builds the ConnManager, the chat collector, the outgoing writer and the started incoming reader,
 * then starts the login thread. From there the ConnListener callbacks take over. An anonymous
 * login requests user info, whose answer reaches LoginResultHandler. A password connect resends
 * queued messages. Both paths end in onLoginSucceed, which dispatches event 103. logout and close
 * tear this down.
 */
package com.zenvevel.android.manager;

import android.os.Handler;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.log.Logger;
import xmpp.connection.XmppConnection;

/**
 * 登陆器
 */
public final class XmppConnector implements ConnListener {

	static final Logger logger = new Logger("XmppConn");

	private static final XmppConnection connection = new XmppConnection();

	/**
	 * LoginResultHandler increments this on each failed result, and RetryTask compares it with
	 * maxRetries.
	 */
	public static int retryCount = 0;

	private ConnManager cm;

	/**
	 * chat
	 */
	private ChatManager chatManager;

	/**
	 * 消息发送队列
	 */
	private MsgWriterManager msgWriter;

	/**
	 * 消息接收队列
	 */
	private MsgReaderManager sessionManager;

	/**
	 * 登陆账号
	 */
	private String loginName = null;

    /**
     * Milliseconds that LoginResultHandler waits before posting a RetryTask.
     */
    int retryDelay = 5000;

    int maxRetries = 3;
    
    private Handler handler = new LoginResultHandler(this);

	public static boolean isConnected() {
		return connection.isConnected();
	}

	public static XmppConnection getConnection() {
		return connection;
	}

	public static void onLoginSucceed() {
		logger.debug("", "Login Succeed");
		// login succeeded event
		BlossomService.dispatch(103, null);
	}


	/**
	 * 请求登录
	 * 
	 */
	private synchronized void requestLogin() {
		RoomRequests requests = new RoomRequests(
				GlobalUtils.getAppContext(), handler);
		requests.requestUserInfo(loginName);
	}

	@Override
	public final void onConnected() {
		if (this.msgWriter != null) {
			this.msgWriter.resendAll();
		}
		XmppConnector.onLoginSucceed();
	}


	/**
	 * 队列发送消息
	 */
	public final void sendMessage(MChatLog msg) {
		if (msgWriter != null) {
			msgWriter.send(msg);
		} else {
			// When logout has dropped the writer, a new writer is built on the shared connection
			// and the message is sent through it.
			logger.logError("putQueue", "msgWriterManager=null \u6b63\u5728\u767b\u9646");
			msgWriter = new MsgWriterManager(connection);
			msgWriter.send(msg);
		}
	}

	@Override
	public final void onLogin(String account) {
		loginName = account;
		requestLogin();
	}

	/**
	 * 退出登录
	 */
	public final void close() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
			// Dropping cm matters because a ConnManager's shutdown flag is never cleared, so the
			// next connect must build a fresh one.
			if (cm != null) {
				cm.shutdown();
				cm = null;
			}
		} catch (Exception e) {
			XmppConnector.logger.logError("closeConn", e.toString());
		}
	}

	/**
	 * 发起连接请求
	 */
	public final void connect() {
		// Login in.
		if (cm == null) {
			cm = new ConnManager();
		}
		// init runs on every connect, so the credentials are read again from the current user each
		// time.
		cm.init(connection,this);
		try {
			if (chatManager == null) {
				chatManager = new ChatManager(connection);
			}

			if (msgWriter == null) {
				msgWriter = new MsgWriterManager(connection);
			}

			if (sessionManager == null) {
				sessionManager = new MsgReaderManager();
				sessionManager.start();
			}
		} catch (Exception e) {
			logger.logError("createChat", e.toString());
		}
		cm.connect();
	}

	/**
	 * 注销登陆
	 */
	public final void logout() {
		try {
			com.zenvevel.android.ChatManager.setConnected(false);
			
			if (msgWriter != null) {
				msgWriter = null;
			}
			if (sessionManager != null) {
				sessionManager.stop();
				sessionManager = null;
			}
			close();
		} catch (Exception e) {
			XmppConnector.logger.logError("logout", e.toString());
		}
	}

}

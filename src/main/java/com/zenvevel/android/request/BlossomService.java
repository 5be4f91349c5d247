/*
 * Routes numbered actions through one static hub: dispatch hands intents marked as replies to
 * listeners on the handler's thread, starts request tasks on new threads, or acts at once on
 * session and connection state. Listeners sit in a SparseArray keyed by hashCode, and a "hash"
 * extra narrows delivery to one of them. The service is itself a listener: onAction takes upload
 * replies and feeds them back into handleChatLog, which uploads a chat log's pending pictures and
 * videos one at a time and then sends the message.
 */
package com.zenvevel.android.request;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.MChatLog;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.data.VideoUploadProgress;
import com.zenvevel.android.manager.PresenceManager;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.task.PresenceTask;
import com.zenvevel.android.task.ChatTargetTask;
import com.zenvevel.android.task.FriendListTask;
import com.zenvevel.android.task.ImageUploadTask;
import com.zenvevel.android.task.WebImageUploadTask;
import com.zenvevel.android.task.LoginTask;
import com.zenvevel.android.task.MemberDetailTask;
import com.zenvevel.android.task.MemberMiniTask;
import com.zenvevel.android.task.SystemTimeTask;
import com.zenvevel.android.task.UpVideoTask;
import com.zenvevel.android.task.VideoTask;
import com.zenvevel.android.task.VideoUploadTask;
import com.zenvevel.android.util.log.Logger;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 事件分发服务类
 *
 */
public final class BlossomService implements ActionListener {
	static final Logger log = new Logger("BlossomService");
	
	private static final XmppConnector userManager = new XmppConnector();
	private static final PresenceManager dataManager = new PresenceManager();

	/**
	 * Set by create and onCreate; handleChatLog tags its upload requests with this object's hash
	 * so the replies come back to onAction.
	 */
	private static BlossomService instance;

	/** 已注册的监听器 */
	static final SparseArray<ActionListener> listeners = new SparseArray<ActionListener>();
	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, so
	 * every ActionNotifier runs on that thread.
	 */
	private static Handler handler = new Handler();
		  
	/**
	 * 初始化Service对象接口
	 * @return
	 */
	public static BlossomService create() {
		instance = new BlossomService();
		return instance;
	}
	
    /**
     * 初始化
     */
	public final void onCreate () {
	    log.debug("", "onCreate");
	    
        instance = this;

		// 注册事件监听器(此监听器）
		register(this);
		
		dataManager.start();
	
		// 用户已登录
		if (GlobalState.isLoggedIn()) {
				dispatch(402, null);
		}
	}
	
	@Override
	public final void onAction(int action, Intent data) {
		// Only replies are handled here; request intents with the same numbers are routed by
		// dispatch instead.
		if (!BlossomService.isReply(data)) {
			return;
		}
		
		Serializable object = null;
		VideoUploadProgress vs = null;
		switch (action) {
			// 视频上传
			case 701:
				// A progress result is re-posted to listeners as action 702 under "upVideoState",
				// then its chat log goes back through handleChatLog to find the next resource
				// still to upload.
				object = BlossomService.getResult(data);
				if (object != null && object instanceof VideoUploadProgress) {
					vs = (VideoUploadProgress) object;
					log.debug("v", "percent=" + vs.getPro());
					Intent s = new Intent();
					s.putExtra("upVideoState", vs);
					postAction(702, s);
					
					handleChatLog(vs.getMl());
				}
				break;

			// 图片上传
			case 704:
				MChatLog ml = (MChatLog) BlossomService.getResult(data);
				handleChatLog(ml);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * 分发事件
	 * 
	 * @param action
	 * @param data
	 */
	public static void dispatch(int action, Intent data) {
		// Intents flagged "r" are task replies and go straight to the listeners; anything else is
		// treated as a request.
		if (isReply(data)) {
			postAction(action, data);
		} else {
			switch (action) {
			// 用户校验
			case 11:
				runInBackground(new LoginTask(action, data));
				break;
			// 获取系统时间
			case 12:
				runInBackground(new SystemTimeTask(action, data));
				break;
			// 获取好友列表
			case 13:
				runInBackground(new FriendListTask(action, data));
				break;
			// 手动退出登陆
			case 502:
				log.debug("", "手动退出登陆");
				ChatManager.resetSyncState();
				ChatManager.chatLogCache.clear();
				userManager.logout();
				break;
			case 402:
				if (!ChatManager.currentUser.isAnonymous()) {
					GlobalState.openHomePage();
				}
				break;
			case 404:
				ChatManager.resetSyncState();
							
				if (ChatManager.currentUser.isAnonymous()) {
					ChatManager.currentUser.reset();
					ChatManager.selfFriend.reset();
				}
				
				userManager.close();
				break;
			// 网络变化
			case 202:
				ChatManager.resetSyncState();
				break;
				
			case 405:
				if (!XmppConnector.isConnected()) {
					userManager.connect();
				}
				break;
			case 403:
				if (XmppConnector.isConnected()) {
					XmppConnector.getConnection().onConnected();
				} else {
					userManager.connect();
				}
				break;
			case 406:
			{
				XmppConnector.getConnection().onConnected();
				break;
			}
			// 获取活跃成员
			case 407:
				runInBackground(new PresenceTask(action, data));
				break;
			// 消息推送
			case 401:
				// Pushed message: data must be non-null and carry an MChatLog under "chatLog"; a
				// null log is ignored by handleChatLog.
				handleChatLog((MChatLog) data.getSerializableExtra("chatLog"));
				break;
			case 701:
				runInBackground(new UpVideoTask(action, data));
				break;
			case 703:
				// Throttles status requests per video id, keyed by the id's hashCode: a request
				// runs only with no cached entry, a cached time of 0, or at least 10 s (app
				// running) or 60 s (otherwise) elapsed. With the app running, a repeat after 5000
				// ms is dropped and one after 12000 ms runs.
				String requestId = data.getStringExtra("mid");
				
				int state = data.getIntExtra("state", 0);
				if (!TextUtils.isEmpty(requestId)) {
					int mid = requestId.hashCode();
			        Video v = ChatManager.videoCache.get(mid);
			        long current = System.currentTimeMillis();
			        // 同一视频请求的最小间隔
			        long frequency = BlossomApp.isRunning ? 10000 : 60000;
			        
			        long lastTime = v == null ? 0 : v.getUpdateTime();
					if (0 == lastTime || current - lastTime >= frequency) {
						// Caching before the task starts also throttles repeats that arrive while
						// it is still running.
						ChatManager.videoCache.put(mid, new Video(requestId, state, current));
						runInBackground(new VideoTask(action, data));
					}
				}
				break;
			case 801:
				runInBackground(new MemberDetailTask(action, data));
				break;
			case 802:
				runInBackground(new ChatTargetTask(action, data));
				break;
			case 803:
				runInBackground(new MemberMiniTask(action, data));
				break;
			case 704:
				runInBackground(new ImageUploadTask(action, data));
				break;
			case 910:
				runInBackground(new WebImageUploadTask(action, data));
				break;
			case 911:
				runInBackground(new VideoUploadTask(action, data));
				break;
			default:
				// Actions with no route here are delivered to listeners unchanged, as replies are.
				postAction(action, data);
				break;
			}
		}
	}
	
	/**
	 * 分发事件
	 * 
	 * @param action
	 * @param data
	 */
	public static void dispatchWithListener(int action, Intent data, ActionListener listener) {
		// Tags the intent with the listener's hashCode, creating an intent if needed, so a reply
		// keeping this extra reaches only that listener through ActionNotifier; with a null
		// listener the intent is dispatched untouched.
		if(listener != null){
			if(data==null){
				data = new Intent();
			}
			data.putExtra("hash", listener.hashCode());
		}
		dispatch(action, data);
	}
	
	/**
	 * 注册监听器
	 * @param listener 监听器
	 */
	public static void register(ActionListener listener) {
		if (listener != null) {
			// Keyed by hashCode: a second listener with the same hash replaces the first, and
			// registering one object twice keeps a single entry.
			listeners.put(listener.hashCode(), listener);
		}
	}
	
	private static void handleChatLog (MChatLog ml) {
		if (ml == null) {
			return;
		}
		try {
		
			// A ready value of 0 reports success at once, with no upload and no send.
			if (0 == ml.getReady()) {
				ChatManager.notifySucceed(ml.getChatType(), ml.getMsgId(), false, -1, -1);
			} else {
				// 查找尚未上传到服务器的资源
				ChatLog rl = null;
				// Stops at the first picture (type 1) whose original link is empty or does not
				// start with "http", or the first video (type 3) with no unique id and a cover
				// image URL that is empty or not "http".
				List<ChatLog> logCon = ml.getLogCon();
				if (logCon != null) {
					Iterator<ChatLog> iterator = logCon.iterator();
					while (iterator.hasNext()) {
						ChatLog cl = iterator.next();
						if (cl.getType() == 1) {
							String origPicLink = cl.getOrigPicLink();
							if (TextUtils.isEmpty(origPicLink) || !origPicLink.startsWith("http")) {
								rl = cl;
								break;
							}
						} else if (cl.getType() == 3) {
							Video video = cl.getVideo();
							if (video != null && TextUtils.isEmpty(video.getVideoUnique())
									&& (TextUtils.isEmpty(video.getImgUrl()) || !video.getImgUrl().startsWith("http"))) {
								rl = cl;
								break;
							}
						}
					}
				}
				
				// 服务器地址不为空
				if (rl == null) {
					// Nothing is left to upload, so the message is sent, and a connect is started
					// if the connection is down.
					userManager.sendMessage(ml);
					if (!XmppConnector.isConnected()) {
						userManager.connect();
					}
				} else {
					Intent s = null;
					switch (rl.getType()) {
					// 视频
					case 3:
						s = new Intent();
						s.putExtra("ml", ml);
						s.putExtra("cl", rl);
						// The reply comes back to onAction as 701 or 704, which calls
						// handleChatLog again, so each pass uploads one resource until the scan
						// finds none.
						dispatchWithListener(701, s, instance);
						break;
					// 图片
					case 1:
						s = new Intent();
						s.putExtra("ml", ml);
						s.putExtra("cl", rl);
						dispatchWithListener(704, s, instance);
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			log.logError("handleMChatLog", e.toString());
		}
	}
	
	/**
	 * Each task gets its own new thread; there is no pool and no limit on concurrent tasks.
	 */
	private static void runInBackground(Runnable r) {
		new Thread(r).start();
	}
	/**
	 * Returns true if this Intent denotes an async Service reply.
	 * 
	 * @param data
	 * @return
	 */
	public static boolean isReply(Intent data) {
		if (data != null) {
			return data.getBooleanExtra("r", false);
		}
		return false;
	}
	
	/**
	 * @param data
	 *           The Intent object returned with ActionListener.onAction
	 * @return The Activity hash stored in the data Bundle.
	 */
	public static int getHash(Intent data) {
		if (data != null) {
			return data.getIntExtra("hash", 0);
		}
		return 0;
	}

	/**
	 * @param data
	 *           The Intent object returned with ActionListener.onAction
	 * @return The {@link Object} subclass stored in the data Bundle.
	 */
	public static Serializable getResult(Intent data) {
		return data == null ? null : data.getSerializableExtra("result");
	}

	public static boolean hasListenerOf(Class<?> cls) {
		// Matches the exact runtime class only; subclasses of cls do not count.
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			ActionListener st = listeners.valueAt(i);
			if (st != null && st.getClass() == cls) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param data
	 *           The Intent object returned with ActionListener.onAction
	 * @return The string message contained in this intent or null if no
	 *         message could be found.
	 */
	public static String getMessage(Intent data) {
		return data == null ? null : data.getStringExtra("msg");
	}

	public static int getResultCode(Intent data) {
		return data != null ? data.getIntExtra("resultCode", -1) : -1;
	}
	
	/**
	 * Posts the action to the listeners via the handler.
	 * 
	 * @param data
	 *           The Intent containing the key-value data.
	 */
	private static void postAction(int type, Intent data) {
		handler.post(new ActionNotifier(data, type));
	}

	/** 反注册监听器 */
	public static void unregister(ActionListener listener) {
		if (listener != null) {
			listeners.remove(listener.hashCode());
		}
	}
}

package com.zenvevel.android;

import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;

import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.db.BlossomDbHelper;
import com.zenvevel.android.manager.PresenceManager;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.http.HttpManager;
import com.zenvevel.android.util.http.HttpUtils;
import com.zenvevel.android.util.text.BlossomTextUtil;

import org.apache.http.conn.ClientConnectionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application of every Robolectric run (tests and bin/start): Robolectric takes
 * Test&lt;manifest application&gt; from the same package when it exists. Android creates the manifest's
 * providers between the application's attach and its onCreate (ActivityThread.handleBindApplication);
 * Robolectric does not, so this does it here, after writing debug.ini for the stubs/ servers.
 */
public class TestBlossomApp extends BlossomApp {

	@Override
	public void onCreate() {
		// The app's statics outlive a test (Robolectric runs every test in one process): each test
		// starts as a new process does, with nobody logged in, no chat connection, no database
		// helper of an earlier test's app folder and no pooled HTTP connection (the stubs/ servers
		// close idle ones, and the app's client does no stale check before reusing one).
		endSession(false);
		try {
			Field helper = BlossomDbHelper.class.getDeclaredField("instance");
			helper.setAccessible(true);
			helper.set(null, null);
			Field pool = HttpManager.class.getDeclaredField("connManager");
			pool.setAccessible(true);
			((ClientConnectionManager) pool.get(null)).closeIdleConnections(0, TimeUnit.MILLISECONDS);
			// nor the member type (logout keeps it) or the "certificate handed in" flag of an earlier login
			Field type = GlobalState.class.getDeclaredField("memberType");
			type.setAccessible(true);
			type.setInt(null, 0);
			GlobalState.ready = false;
			// nor the activation flags an earlier member's replies set, nor other screens' shared choices
			// (a new process has none)
			GlobalState.logEnabled = false;
			GlobalState.tabIndex = 0;
			GlobalState.selectedMembers.clear();
			GlobalState.currentSellee = null;
			GlobalState.setUploadFlag(null);
			GlobalState.setSyncFlag(false);
			Field activated = GlobalState.class.getDeclaredField("jgtActivated");
			activated.setAccessible(true);
			activated.set(null, null);
			// nor the package check passed by an earlier test (TestEnv.passPackageCheck): the name the
			// native library gives again
			Field name = HttpUtils.class.getDeclaredField("blossomName");
			name.setAccessible(true);
			name.set(null, BlossomTextUtil.getBlossomName());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		TestEnv.writeDebugIni();
		TestEnv.createProvider(this);
		super.onCreate();
	}

	/**
	 * Nobody logged in, no chat connection: the member's logout, else the guest's chat session closed
	 * (with connecting, also one still connecting or waiting to retry: its reconnects end); no session
	 * cookie either (a login through the service classes sets one without the app's login).
	 */
	private static void endSession(boolean connecting) {
		if (GlobalState.isLoggedIn()) {
			BlossomService.dispatch(502, null);
			GlobalState.logout();
		} else if (connecting || XmppConnector.isConnected()) {
			// a guest's chat session
			BlossomService.dispatch(404, null);
		}
		ServiceResponse.resetCookie();
	}

	/**
	 * Robolectric calls this at the end of every test, before it clears the main looper for the next
	 * one: the test leaves the app quiet. The requests still on their way (the app's threads running
	 * its code, each posting its reply to a handler of this test) end first, the chat connection is
	 * closed, then its threads (reader, writer, reconnect) end too, as does a picture auto-play; what
	 * they posted is dropped with this test's looper instead of reaching a screen of the next test.
	 */
	@Override
	public void onTerminate() {
		endAutoPlay();
		awaitAppThreads(CHAT_THREADS, false);
		endSession(true);
		awaitAppThreads(IDLE_LOOPS, true);
		endPresenceThread();
		// nor do the finished test's screens, never paused, still listen to the app's events (a room
		// screen would join its room again at a later test's login)
		try {
			Field listeners = BlossomService.class.getDeclaredField("listeners");
			listeners.setAccessible(true);
			((SparseArray<?>) listeners.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onTerminate();
	}

	/**
	 * The presence queue's thread ends with the test as with its process: the next test's BlossomApp starts
	 * another on the same static queue, and two of them would handle a room's presences out of order (an
	 * older one's rights written after a newer one's).
	 */
	private static void endPresenceThread() {
		try {
			Field managerField = BlossomService.class.getDeclaredField("dataManager");
			managerField.setAccessible(true);
			PresenceManager manager = (PresenceManager) managerField.get(null);
			Field stopped = PresenceManager.class.getDeclaredField("stopped");
			stopped.setAccessible(true);
			stopped.setBoolean(manager, true);
			Field threadField = PresenceManager.class.getDeclaredField("thread");
			threadField.setAccessible(true);
			Thread thread = (Thread) threadField.get(manager);
			// woken until it ends (a wake-up between its empty poll and its wait is missed)
			for (int i = 0; i < 50 && thread != null && thread.isAlive(); i++) {
				synchronized (PresenceManager.presenceQueue) {
					PresenceManager.presenceQueue.notifyAll();
				}
				thread.join(100);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A detail screen's picture auto-play thread and the field of the screen's pages that it runs over. */
	private static final String[][] AUTO_PLAY = {
			{ "com.zenvevel.android.fragments.reservation.AsgAutoPlayThread", "imageViews" },
			{ "com.zenvevel.android.fragments.reservation.PkgAutoPlayThread", "pageViews" } };

	/**
	 * A detail screen's picture auto-play posts a scroll to its screen every few seconds for as long
	 * as the process lives: it ends with the test (its screen left without pages, its sleep cut short).
	 */
	private static void endAutoPlay() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (String[] play : AUTO_PLAY) {
				if (play[0].equals(t.getClass().getName())) {
					try {
						Field detail = t.getClass().getDeclaredField("detail");
						detail.setAccessible(true);
						Object screen = detail.get(t);
						Field pages = screen.getClass().getDeclaredField(play[1]);
						pages.setAccessible(true);
						pages.set(screen, new ArrayList<View>());
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
					t.interrupt();
				}
			}
		}
	}

	/**
	 * The app's threads that live on idle between jobs (the log flusher, the chat's presence and
	 * message queues; a closed connection's keep-alive, which may have missed its wake-up and ends at
	 * its next tick without writing): not waited for.
	 */
	private static final Set<String> IDLE_LOOPS = new HashSet<String>(Arrays.asList(
			"com.zenvevel.android.util.log.LogFlusher",
			"com.zenvevel.android.manager.PresenceThread",
			"com.zenvevel.android.manager.NewTargetThread",
			"com.zenvevel.android.manager.MsgReaderManager$1",
			"xmpp.connection.KeepAliveTask"));

	/** IDLE_LOOPS and the chat connection's own threads, which end with the connection. */
	private static final Set<String> CHAT_THREADS = new HashSet<String>(IDLE_LOOPS);
	static {
		CHAT_THREADS.addAll(Arrays.asList("xmpp.connection.ReaderThread", "xmpp.connection.WriterThread",
				"com.zenvevel.android.manager.ReconnectTask"));
	}

	/** Waits until the app's requests on their way (its threads but the chat's own) have all answered. */
	static void awaitRequests() {
		awaitAppThreads(CHAT_THREADS, false);
	}

	/**
	 * Waits (20 s at most) until no thread but this one runs the app's code outside the loops named,
	 * no timer has a task still to come, and the AsyncTask pool (the app's image loads and other tasks) has nothing running or queued, for
	 * three looks in a row (a pool's thread between two tasks runs none); with closing, a chat session
	 * that comes up meanwhile (a login under way when it ended) is closed.
	 */
	private static void awaitAppThreads(Set<String> loops, boolean closing) {
		Map<Thread, StackTraceElement[]> busy = null;
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			if (closing && XmppConnector.isConnected()) {
				endSession(true);
			}
			busy = new HashMap<Thread, StackTraceElement[]>();
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				StackTraceElement[] stack = t.getValue();
				String run = outermostAppFrame(stack);
				// a closed session's reconnect waiting out its backoff connects no more after it
				boolean backoff = stack.length > 1 && "wait".equals(stack[0].getMethodName())
						&& "com.zenvevel.android.manager.ReconnectTask".equals(stack[1].getClassName());
				// a timer with a task still to come (the pull-down header's collapse posts to its list's
				// handler) waits timed; an idle timer waits untimed
				boolean timer = t.getKey().getState() != Thread.State.WAITING && stack.length > 0
						&& "java.util.TimerThread".equals(stack[stack.length - 1].getClassName());
				if (t.getKey() != Thread.currentThread() && (timer || run != null && !loops.contains(run) && !backoff)) {
					busy.put(t.getKey(), t.getValue());
				}
			}
			quiet = busy.isEmpty() && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? quiet + 1 : 0;
			if (quiet == 3) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		System.err.println("still running after the test: AsyncTask pool " + tasks.getActiveCount() + " running, "
				+ tasks.getQueue().size() + " queued");
		for (Map.Entry<Thread, StackTraceElement[]> t : busy.entrySet()) {
			System.err.println("still running after the test: " + t.getKey() + " "
					+ Arrays.toString(Arrays.copyOf(t.getValue(), Math.min(8, t.getValue().length))));
		}
	}

	/** The class whose code a thread started in, if it is the app's (its own package or xmpp). */
	private static String outermostAppFrame(StackTraceElement[] stack) {
		for (int i = stack.length - 1; i >= 0; i--) {
			String cls = stack[i].getClassName();
			if (cls.startsWith("com.zenvevel.android.") || cls.startsWith("xmpp.")) {
				return cls;
			}
		}
		return null;
	}
}

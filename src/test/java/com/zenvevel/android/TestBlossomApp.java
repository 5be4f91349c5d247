package com.zenvevel.android;

import com.zenvevel.android.db.BlossomDbHelper;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.http.HttpManager;

import org.apache.http.conn.ClientConnectionManager;

import java.lang.reflect.Field;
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
		if (GlobalState.isLoggedIn()) {
			BlossomService.dispatch(502, null);
			GlobalState.logout();
		} else if (XmppConnector.isConnected()) {
			// a guest's chat session
			BlossomService.dispatch(404, null);
		}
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
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		TestEnv.writeDebugIni();
		TestEnv.createProvider(this);
		super.onCreate();
	}
}

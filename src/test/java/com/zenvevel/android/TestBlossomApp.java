package com.zenvevel.android;

import com.zenvevel.android.db.BlossomDbHelper;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.BlossomService;

import java.lang.reflect.Field;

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
		// starts as a new process does, with nobody logged in, no chat connection and no database
		// helper of an earlier test's app folder.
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
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		TestEnv.writeDebugIni();
		TestEnv.createProvider(this);
		super.onCreate();
	}
}

package com.zenvevel.android;

/**
 * The application of every Robolectric run (tests and bin/start): Robolectric takes
 * Test&lt;manifest application&gt; from the same package when it exists. Android creates the manifest's
 * providers between the application's attach and its onCreate (ActivityThread.handleBindApplication);
 * Robolectric does not, so this does it here, after writing debug.ini for the stubs/ servers.
 */
public class TestBlossomApp extends BlossomApp {

	@Override
	public void onCreate() {
		TestEnv.writeDebugIni();
		TestEnv.createProvider(this);
		super.onCreate();
	}
}

package com.zenvevel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.request.ActionListener;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.view.BlossomAndroid;
import com.zenvevel.android.view.HomeFm;
import com.zenvevel.android.view.MenuActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared test helper. Robolectric makes {@link TestBlossomApp} (Test + the manifest's application name)
 * the application of every test; it calls {@link #writeDebugIni()} and {@link #createProvider(Context)}
 * before BlossomApp's onCreate, as Android installs providers between attach and onCreate. Tests whose
 * job GETs call {@link #passPackageCheck(Context)} first (login does). The rest drives the program from
 * its start: launchMenu, shownTab, startNext, waitFor, login, and received (what the backend stand-in got).
 */
public final class TestEnv {

	/** The template the stubs/ servers are started for: the app pointed at 127.0.0.1. */
	public static final String DEBUG_INI = "stubs/debug.ini";

	/** A member of the backend stand-in's seed (stubs/seed.json: every member's password is 123456). */
	public static final String MEMBER_MOBILE = "13800000001";
	public static final String MEMBER_PASSWORD = "123456";

	static {
		// The backend stand-in's HTTPS host (appHttpsUrl, 127.0.0.1:443) has a certificate that
		// stubs.StubServers made; the test JVM trusts it as a device trusts the real server's.
		File trust = new File("stubs/target/tls/trust.p12");
		if (trust.isFile() && System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
	}

	private TestEnv() {
	}

	/**
	 * Copies stubs/debug.ini to FileUtils.getBlossomDir() of this test's external storage (the folder
	 * BlossomProvider.onCreate reads). FileUtils' cached folders are cleared first: each test has its
	 * own storage folder.
	 */
	public static File writeDebugIni() {
		try {
			Class<?> fileUtils = Class.forName("com.zenvevel.android.util.file.FileUtils");
			for (String name : new String[] { "blossomDir", "imageDir", "avatarDir", "logDir", "cacheDir" }) {
				fileUtils.getField(name).set(null, null);
			}
			fileUtils.getField("storageRoot").set(null, Environment.getExternalStorageDirectory() + "/");
			File ini = new File((String) fileUtils.getMethod("getBlossomDir").invoke(null), "debug.ini");
			Files.copy(Paths.get(DEBUG_INI), ini.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return ini;
		} catch (Exception e) {
			throw new IllegalStateException("debug.ini not written", e);
		}
	}

	/**
	 * Sets HttpUtils' blossomName (what the native library would name) to the package name the app
	 * runs under, so that HttpUtils.httpGet's package check passes. Tests only.
	 */
	public static void passPackageCheck(Context context) {
		try {
			Field f = Class.forName("com.zenvevel.android.util.http.HttpUtils").getDeclaredField("blossomName");
			f.setAccessible(true);
			f.set(null, context.getPackageName());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Creates db/BlossomProvider as Android does for the manifest's provider: attachInfo with the
	 * application's context, which calls its onCreate.
	 */
	public static ContentProvider createProvider(Context app) {
		try {
			ContentProvider provider = (ContentProvider) Class.forName("com.zenvevel.android.db.BlossomProvider")
					.getDeclaredConstructor().newInstance();
			ProviderInfo info = new ProviderInfo();
			info.authority = app.getPackageName() + ".provider";
			info.name = provider.getClass().getName();
			info.packageName = app.getPackageName();
			info.exported = false;
			provider.attachInfo(app, info);
			return provider;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the program as the launcher does: BlossomAndroid's splash, then the MenuActivity it
	 * opens, with HomeFm's tabs. A member's friend list is loaded first (loadFriends).
	 */
	public static MenuActivity launchMenu() throws Exception {
		Robolectric.buildActivity(BlossomAndroid.class).setup();
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		if (next[0] == null || !MenuActivity.class.getName().equals(next[0].getComponent().getClassName())) {
			throw new IllegalStateException("the splash did not open the menu: " + next[0]);
		}
		if (GlobalState.isLoggedIn()) {
			loadFriends();
		}
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next[0]).setup().get();
		// the opened home page starts the chat session (a guest's while nobody is logged in): it
		// settles before the test goes on, as it does long before a user has typed anything
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return XmppConnector.isConnected() && (GlobalState.isLoggedIn() || ChatManager.currentUser.getPassport() != null);
			}
		});
		return menu;
	}

	/** The fragment the menu's selected tab shows. */
	public static Fragment shownTab(MenuActivity menu) {
		HomeFm home = (HomeFm) menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		return home.getChildFragmentManager().findFragmentById(R.id.home_content);
	}

	/**
	 * Taps the item with this label in the bubble menu that the latest dialog holds, once the menu
	 * shows: it is placed 100 ms after it opens and fades in 100 ms later. BubbleView lays itself
	 * out again on every frame (its onLayout sets its buttons' sizes), so meanwhile frames come
	 * with the clock, as on a device, instead of each at once after the last.
	 */
	public static void tapBubble(String label) throws Exception {
		ShadowChoreographer.setPaused(true);
		try {
			View bubble = ShadowDialog.getLatestDialog().findViewById(R.id.myBubbleView);
			if (!waitFor(bubble::isShown) || !tap(bubble, label)) {
				throw new IllegalStateException("the bubble menu shows no " + label);
			}
		} finally {
			ShadowChoreographer.setPaused(false);
		}
	}

	/** Taps the first shown view under root that reads label, as a user taps a button by its word; returns whether one did. */
	public static boolean tap(View root, String label) {
		if (root.isShown() && root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (tap(((ViewGroup) root).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs the main looper until the condition holds or 15 s pass (the app's background tasks and
	 * the servers answer meanwhile; the looper's clock moves with the real one, so delayed posts run
	 * too); returns whether it held.
	 */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Waits until the app's requests on their way have all answered and runs the main looper so that
	 * their replies (and the requests those start) are handled: for replies that may come in any
	 * order, each request running on its own thread.
	 */
	public static void waitForReplies() {
		for (int i = 0; i < 3; i++) {
			TestBlossomApp.awaitRequests();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Logs the member in through the app's own login (GlobalState.sendLoginRequest, as the login tab
	 * does) against the stubs/ backend and waits for its reply (the whole login: the member's details
	 * too, as the login tab waits); passes the package check first.
	 */
	public static void login(Context context, String account, String password) throws Exception {
		passPackageCheck(context);
		// the login's reply (action 11) to every listener, as the login tab gets it
		final int[] result = { -1 };
		ActionListener replies = new ActionListener() {
			@Override
			public void onAction(int action, Intent data) {
				if (11 == action && BlossomService.isReply(data)) {
					result[0] = BlossomService.getResultCode(data);
				}
			}
		};
		BlossomService.register(replies);
		try {
			GlobalState.sendLoginRequest(account, password);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return result[0] != -1;
				}
			});
		} finally {
			BlossomService.unregister(replies);
		}
		if (result[0] != 0 || !GlobalState.isLoggedIn()) {
			throw new IllegalStateException("login of " + account + " failed: " + result[0]);
		}
	}

	/**
	 * Loads the logged-in member's friend list as the friends tab does (action 13, FriendListTask) and
	 * waits for its reply. The task replaces ChatManager.myFriends off the main thread while a shown
	 * list reads it; loaded before a screen shows it, the list is not loaded again during its layout.
	 */
	public static void loadFriends() throws Exception {
		final int[] result = { -1 };
		ActionListener reply = new ActionListener() {
			@Override
			public void onAction(int action, Intent data) {
				if (13 == action && BlossomService.isReply(data)) {
					result[0] = BlossomService.getResultCode(data);
				}
			}
		};
		BlossomService.register(reply);
		try {
			BlossomService.dispatchWithListener(13, null, reply);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return result[0] != -1;
				}
			});
		} finally {
			BlossomService.unregister(reply);
		}
		if (result[0] != 0) {
			throw new IllegalStateException("friend list not loaded: " + result[0]);
		}
	}

	/** Starts the activity the app asked for last (it must be of the given class), as Android would. */
	public static <T extends Activity> T startNext(Class<T> cls) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
			throw new IllegalStateException("expected " + cls.getSimpleName() + " to start, got " + next);
		}
		T activity = Robolectric.buildActivity(cls, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * What the backend stand-in received on paths starting with path (its test hook GET
	 * /stub/received): a JSON text listing host, method, path and params of each request.
	 */
	public static String received(String path) throws Exception {
		URL url = new URL("http://127.0.0.1:8082/stub/received?path=" + URLEncoder.encode(path, "UTF-8"));
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** How many requests received(path) lists: taken before a step, for receivedSince. */
	public static int receivedCount(String path) throws Exception {
		return new JSONObject(received(path)).getJSONArray("received").length();
	}

	/**
	 * The requests received(path) lists after its first count ones: those of a step, not those an earlier
	 * run left in a stand-in that is still up.
	 */
	public static JSONArray receivedSince(String path, int count) throws Exception {
		JSONArray all = new JSONObject(received(path)).getJSONArray("received"), since = new JSONArray();
		for (int i = count; i < all.length(); i++) {
			since.put(all.get(i));
		}
		return since;
	}
}

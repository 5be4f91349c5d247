/*
 * Opens the help page (me tab, settings, help) and drives its WebView client directly, as the
 * page's script would. One test sends a chat call through the bridge. It expects ChatActivity with
 * the decoded member name and a javascript callback loaded into the page. The other registers
 * NoPathVideos, asks for a video upload and returns a content URI that has no file path. The
 * provider's cursor must be closed, and the page must stay open.
 */
package com.zenvevel.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.MenuActivity;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The help page loads from the web server; its bridge call (a link under the bridge prefix) opens a chat and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class FriendsWebBridgeTest {

	@Test
	public void pageLoadsAndBridgeOpensChat() throws Exception {
		WebActivity page = openHelpPage();
		WebView web = (WebView) page.findViewById(R.id.web);

		// startsWith allows query parameters after the help URL.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiUrls.HELP_URL));

		// the page navigates to the bridge, as its script does
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebConst.PREFIX + "?fun=" + WebConst.GO_COMMUNICATION
				+ "&blossomId=mike&memberId=1002&memberName=%E7%8E%8B%E6%98%8E");
		// The bridge posts its work to the main looper; idling runs it before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The memberName in the link is percent-encoded UTF-8, and the Friend extra must carry it
		// decoded.
		assertEquals("王明", ((Friend) chat.getSerializableExtra("friend")).getName());
		// After opening the chat, the bridge answers the page by loading goCommunication('1'), so
		// that load is the last one.
		assertEquals("javascript:goCommunication('1')", shadowOf(web).getLastLoadedUrl());
	}

	/** me tab -> settings -> help: the web page. */
	private static WebActivity openHelpPage() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();
		menu.findViewById(R.id.home_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.shownTab(menu).getView().findViewById(R.id.active_right_btn).performClick();
		PublicFmActivity settings = TestEnv.startNext(PublicFmActivity.class);
		settings.findViewById(R.id.settings_help).performClick();
		return TestEnv.startNext(WebActivity.class);
	}

	/** A video app whose picked item has a name but no file-path column, as a cloud or document provider answers. */
	public static class NoPathVideos extends ContentProvider {
		/**
		 * Static so the test can reach the cursor the app was given and check that it was closed.
		 */
		static MatrixCursor last;

		@Override public boolean onCreate() { return true; }
		/**
		 * The query ignores the projection and returns only _display_name, so a lookup of any path
		 * column gets index -1.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			last = new MatrixCursor(new String[] { "_display_name" });
			last.addRow(new Object[] { "clip.mp4" });
			return last;
		}
		@Override public String getType(Uri uri) { return "video/mp4"; }
		/**
		 * Writes are no-ops; the test only reads.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void videoPickedWithoutFilePathKeepsPageOpen() throws Exception {
		// Registering under authority videos.nopath lets the content URI below resolve to this
		// provider.
		Robolectric.buildContentProvider(NoPathVideos.class).create("videos.nopath");
		WebActivity page = openHelpPage();
		WebView web = (WebView) page.findViewById(R.id.web);

		// the page asks for a video upload; the user picks one from the phone's apps
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebConst.PREFIX + "?fun=" + WebConst.UPLOAD + "&fileType=1");
		shadowOf(Looper.getMainLooper()).idle();
		// TestEnv.tap finds the view showing that text and taps it; false would mean no such
		// option was shown.
		assertTrue(TestEnv.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.fromequ_up)));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestEnv.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ok)));
		// The picker is started for a result, so its intent is taken from the page's
		// started-for-result queue.
		Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
		// The picked item comes back as a URI of the registered provider, so reading its path
		// finds no column.
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://videos.nopath/clip/7")));
		shadowOf(Looper.getMainLooper()).idle();

		// A closed cursor shows the app ran the query and released it on the no-path branch.
		assertTrue(NoPathVideos.last.isClosed());
		assertFalse(page.isFinishing());
	}
}

package com.zenvevel.android.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.MenuActivity;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web page's bridge call (a link under the bridge prefix) reaches the app, which answers the page. */
@RunWith(RobolectricTestRunner.class)
public class FriendsWebBridgeTest {

	@Test
	public void loginStatusCallIsAnswered() throws Exception {
		// me tab -> settings -> help: the web page
		MenuActivity menu = TestEnv.launchMenu();
		menu.findViewById(R.id.home_tab_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.shownTab(menu).getView().findViewById(R.id.active_right_btn).performClick();
		PublicFmActivity settings = TestEnv.startNext(PublicFmActivity.class);
		settings.findViewById(R.id.settings_help).performClick();
		WebActivity page = TestEnv.startNext(WebActivity.class);
		WebView web = (WebView) page.findViewById(R.id.web);

		// the page navigates to the bridge, as its script does
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebConst.PREFIX + "?fun=" + WebConst.GET_LOGIN_STATUS);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("javascript:getLoginStatus('0')", shadowOf(web).getLastLoadedUrl());
	}
}

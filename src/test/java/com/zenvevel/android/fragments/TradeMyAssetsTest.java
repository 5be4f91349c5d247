package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.adapter.financing.MyFinancingPkgAdapter;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * My assets: the member's subscriptions and packages of stubs/seed.json, as the my-asg, my-rights
 * and my-packages screens list them; a package row opens its profit page, the search finds one.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMyAssetsTest {

	/** Whether a shown text under v holds text. */
	public static boolean shows(View v, String text) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The screen opened as the app opens it (PublicFmActivity, its Class extra), the member logged in. */
	static Fragment openAs(String mobile, Class<?> screen) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, mobile, TestEnv.MEMBER_PASSWORD);
		return TradeSubscribeTest.open(new Intent(app, PublicFmActivity.class).putExtra("Class", screen));
	}

	/** The list of a tab screen's page of the given class. */
	static ListView rowsOf(Fragment tabs, Class<?> page) {
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			if (page.isInstance(f) && f.getView() != null) {
				return ((PullDownView) f.getView().findViewById(R.id.idPullDownView)).getListView();
			}
		}
		return null;
	}

	@Test
	public void asgSubscriptionShowsInMyAsg() throws Exception {
		// 陈晨 subscribed to 城东资产包A (seed.json asgTrusts), not paid back before its end date.
		Fragment tabs = openAs("13800000003", MyAsgTabsFm.class);
		assertTrue(TestEnv.waitFor(() -> shows(tabs.getView(), "城东资产包A")));
		assertTrue(shows(tabs.getView(), tabs.getString(R.string.unsettled)));
	}

	@Test
	public void qybSubscriptionShowsInMyRights() throws Exception {
		Fragment tabs = openAs("13800000003", MyRightsTabsFm.class);
		assertTrue(TestEnv.waitFor(() -> shows(tabs.getView(), "臻汇企业宝一号")));
	}

	@Test
	public void packageRowOpensItsProfit() throws Exception {
		// 陈晨's 100,000 yuan in 臻汇成长三号 (seed.json pkgTrusts), settled: 9.6% a year for 720 days (a 360-day year).
		Fragment tabs = openAs("13800000003", MyDealTabsFm.class);
		ListView rows = rowsOf(tabs, MyDealFm.class);
		assertTrue(TestEnv.waitFor(() -> TradeSubscribeTest.adapter(rows) instanceof MyFinancingPkgAdapter));
		rows.performItemClick(null, 0, 0);
		Fragment profit = TradeSubscribeTest.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(TestEnv.waitFor(() -> profit.getView().findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE));
		assertEquals("臻汇成长三号", ((TextView) profit.getView().findViewById(R.id.my_pkg_detail_title)).getText().toString());
		assertEquals(TextFormatUtil.formatDecimal(100000), ((TextView) profit.getView().findViewById(R.id.my_pkg_my_money)).getText().toString());
		// A settled package shows what it paid.
		assertTrue(shows(profit.getView().findViewById(R.id.my_pkg_real_profit), TextFormatUtil.formatDecimal(19200)));
	}

	@Test
	public void searchFromMyPackagesFindsIt() throws Exception {
		// 王明's 臻汇稳健一号 (seed.json pkgTrusts), searched from my packages' search button.
		Fragment tabs = openAs("13800000002", MyDealTabsFm.class);
		tabs.getView().findViewById(R.id.active_right_btn).performClick();
		FinancingSearchActivity screen = TestEnv.startNext(FinancingSearchActivity.class);
		((TextView) screen.findViewById(R.id.editTextName)).setText("稳健");
		screen.findViewById(R.id.active_right_btn).performClick();
		assertTrue(TestEnv.waitFor(() -> shows(screen.findViewById(R.id.fragment_container), "臻汇稳健一号")));
	}
}

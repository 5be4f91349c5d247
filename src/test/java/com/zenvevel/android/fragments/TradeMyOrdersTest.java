package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.adapter.trading.DealDetailAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.TEDealDetail;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.crypto.PasswordEncrypter;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.view.PublicFmActivity;
import com.zenvevel.android.view.financingpackage.FinancingSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My orders: the member's subscription in the orders tabs; a market buy's deal in the deal records
 * once the records screen's refresh button reloads them, and its price as the market's highest.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMyOrdersTest {

	static TEDealDetail newest(ListView rows) {
		DealDetailAdapter deals = (DealDetailAdapter) TradeSubscribeTest.adapter(rows);
		return deals.getCount() == 0 ? null : (TEDealDetail) deals.getItem(0);
	}

	@Test
	public void subscriptionShowsInMyOrders() throws Exception {
		// 陈晨's subscriptions (seed.json asgTrusts, pkgTrusts); the tabs open on the asg orders.
		Fragment tabs = TradeMyAssetsTest.openAs("13800000003", MyTrustTabsFm.class);
		assertTrue(TestEnv.waitFor(() -> TradeMyAssetsTest.shows(tabs.getView(), "城东资产包A")));
		// The package tab, chosen, loads his subscription to 臻汇成长三号.
		tabs.getView().findViewById(R.id.three_tabs).findViewById(R.id.tab_1).performClick();
		assertTrue(TestEnv.waitFor(() -> TradeMyAssetsTest.shows(tabs.getView(), "臻汇成长三号")));
	}

	@Test
	public void marketBuyShowsInDealRecords() throws Exception {
		Fragment tabs = TradeMyAssetsTest.openAs("13800000003", MyDealRecordTabsFm.class);
		ListView rows = TradeMyAssetsTest.rowsOf(tabs, MyRecordTrustListFm.class);
		assertTrue(TestEnv.waitFor(() -> TradeSubscribeTest.adapter(rows) instanceof DealDetailAdapter));
		TEDealDetail before = newest(rows);

		// 2 shares of 城东资产包A收益权 bought at market, as the buy screen submits it: the open sell
		// orders (臻汇资产's seeded ones) deal them at once.
		final Message[] placed = new Message[1];
		new TradeRequests(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				placed[0] = Message.obtain(msg);
			}
		}, 1).submitTrust("P1", "1.10", "2", "chen", PasswordEncrypter.encrypt("888888"));
		assertTrue(TestEnv.waitFor(() -> placed[0] != null));
		assertEquals(0, ((Result) placed[0].obj).getResultCode());

		tabs.getView().findViewById(R.id.active_right_btn).performClick();
		assertTrue(TestEnv.waitFor(() -> newest(rows) != null && (before == null || !before.getDealNo().equals(newest(rows).getDealNo()))));
		assertEquals("2", newest(rows).getDealCount());
		assertEquals("城东资产包A收益权", newest(rows).getEquityName());
		String price = TextFormatUtil.formatDecimal(Double.parseDouble(newest(rows).getDealPrice()));
		assertTrue(TestEnv.waitFor(() -> TradeMyAssetsTest.shows(rows, tabs.getString(R.string.deal_price).replace("{0}", price))));

		// The market's row shows the highest deal price (1.05: the seeded one and the best offer's).
		final EquityTradAllTransferListFm market = (EquityTradAllTransferListFm) TradeCancelOrderTest.open(
				new Intent(RuntimeEnvironment.getApplication(), PublicFmActivity.class).putExtra("Class", EquityTradAllTransferListFm.class));
		market.loadIfEmpty();
		assertTrue(TestEnv.waitFor(() -> TradeMyAssetsTest.shows(market.getView(), tabs.getString(R.string.max_deal_price).replace("{0}", "1.05"))));
	}

	/** The search opened from my orders searches the list of the tab shown. */
	@Test
	public void searchFollowsTheTabShown() throws Exception {
		Fragment tabs = TradeMyAssetsTest.openAs("13800000003", MyTrustTabsFm.class);
		tabs.getView().findViewById(R.id.active_right_btn).performClick();
		assertEquals(tabs.getString(R.string.trust_asg_search_title), title(TestEnv.startNext(FinancingSearchActivity.class)));
		tabs.getView().findViewById(R.id.three_tabs).findViewById(R.id.tab_2).performClick();
		tabs.getView().findViewById(R.id.active_right_btn).performClick();
		assertEquals(tabs.getString(R.string.trust_equity_search_title), title(TestEnv.startNext(FinancingSearchActivity.class)));
	}

	static String title(FinancingSearchActivity search) {
		return ((TextView) search.findViewById(R.id.activity_title_view)).getText().toString();
	}
}

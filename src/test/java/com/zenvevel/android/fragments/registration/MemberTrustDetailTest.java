/*
 * Each test places one order through TradeRequests with the shared handler and then calls
 * openDetail. That helper waits for an accepted reply, opens my trust list on the given tab and
 * finds the first row at the given price. It then opens that row's detail and waits for it to
 * show. The checks join several detail fields into one string. Logging in and reseeding run before
 * each test, so each starts from the seed.
 */
package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.view.PublicFmActivity;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My trust list's buy and sell rows open the order's detail (404) with the amounts the backend keeps. */
@RunWith(RobolectricTestRunner.class)
public class MemberTrustDetailTest {

	private Application app;
	/**
	 * JUnit makes a new instance for each test, so this holder starts null in every test and
	 * openDetail cannot see the other test's reply.
	 */
	private final Message[] placed = new Message[1];
	/**
	 * The handler runs on the main looper and copies each message, because Looper recycles it
	 * after handleMessage returns.
	 */
	private final Handler replies = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			placed[0] = Message.obtain(msg);
		}
	};

	@Before
	public void loginWithSeededOrders() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// Resets holdings and orders to the seed before each test; the response bodies are not
		// read.
		new URL("http://127.0.0.1:8082/stub/reseed?list=holdings").openStream().close();
		new URL("http://127.0.0.1:8082/stub/reseed?list=trusts").openStream().close();
	}

	/** Opens the newest order of the tab at the price from my trust list. */
	private PublicFmActivity openDetail(String trustType, final double price) throws Exception {
		// Precondition: the test has placed an order with replies and the backend accepted it with
		// code 0, otherwise the list is never opened.
		assertTrue(TestEnv.waitFor(() -> placed[0] != null));
		assertEquals(0, ((Result) placed[0].obj).getResultCode());
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MyTrustList.class).putExtra("trustType", trustType);
		final MyTrustList list = (MyTrustList) Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get()
				.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		final int[] row = { -1 };
		assertTrue(TestEnv.waitFor(() -> {
			// The scan stops at the first matching row, and a poll with no match leaves -1. Exact
			// double equality holds because the row's price string and the literal parse to the
			// same double, for example "1.05" and 1.05.
			for (int i = 0; list.exchangeAdapter != null && row[0] < 0 && i < list.exchangeAdapter.getCount(); i++) {
				row[0] = Double.parseDouble(list.exchangeAdapter.getOrder(i).getTrustPrice()) == price ? i : -1;
			}
			return row[0] >= 0;
		}));
		new TrustItemClickListener(list).onItemClick(null, null, row[0], 0);
		final PublicFmActivity detail = TestEnv.startNext(PublicFmActivity.class);
		// layout_root turning visible marks the detail as filled, so the fields are read only
		// after that.
		assertTrue(TestEnv.waitFor(() -> detail.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE));
		return detail;
	}

	/**
	 * Reads a text view's current text as a String for the joined assertions.
	 */
	private static String text(PublicFmActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void dealtBuyShowsTheDeal() throws Exception {
		// 10 at 1.05 meet the seed's lowest ask (zenfund, 1.05): dealt at once, fee 0.3 %.
		new TradeRequests(app, replies, 1).submitTrust("P1", "1.05", "10", "lily", "888888");
		PublicFmActivity detail = openDetail("1", 1.05);
		assertEquals("城东资产包A收益权", text(detail, R.id.name));
		// 1.05 times 10 is 10.50, and 0.3 % of 10.50 is 0.0315, shown as 0.03. The total paid is
		// 10.50 plus 0.03, which is 10.53.
		assertEquals("1.05 × 10 10.50 + 0.03 10.53", text(detail, R.id.buy_price) + " " + text(detail, R.id.buy_amount) + " "
				+ text(detail, R.id.buy_total) + " " + text(detail, R.id.fee) + " " + text(detail, R.id.deal_real_paid));
	}

	@Test
	public void openSellShowsTheOrder() throws Exception {
		// The price 9.99 and the last argument "2" match the price and the tab that openDetail
		// then looks up; the other arguments are used as they stand.
		new TradeRequests(app, replies, 1).submitEquityTrust("E1", "1", "1", "9.99", "1", "lily", "888888", "2");
		// 9.99 times 1 is 9.99, and 0.3 % of it is 0.02997, shown as 0.03. The seller gets 9.99
		// minus 0.03, which is 9.96.
		PublicFmActivity detail = openDetail("2", 9.99);
		assertEquals("城东资产包A收益权", text(detail, R.id.name));
		// Not dealt: the order's own terms, the fee taken from what it brings.
		assertEquals("9.99 × 1 9.99 - 0.03 9.96", text(detail, R.id.sell_price) + " " + text(detail, R.id.sell_amount) + " "
				+ text(detail, R.id.sell_total) + " " + text(detail, R.id.fee) + " " + text(detail, R.id.deal_real_get));
	}
}

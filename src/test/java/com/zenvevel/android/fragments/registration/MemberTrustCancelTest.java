/*
 * Places a buy order and cancels it from its detail. The order is placed straight through
 * TradeRequests, and its reply is captured by a main-looper handler. The test then opens my trust
 * list with trustType "1" and looks for the first row priced 0.37. It opens that row's detail,
 * cancels the order there and confirms, and checks that the stub received a cancel carrying the
 * order's id.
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

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My trust list, buy tab: an open buy order's detail cancels it at the backend. */
@RunWith(RobolectricTestRunner.class)
public class MemberTrustCancelTest {

	@Test
	public void openBuyOrderIsCancelledFromItsDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// An open buy order below the market's asks, placed as the buy screen places it (307).
		final Message[] placed = new Message[1];
		// Looper recycles a message once handleMessage returns, so Message.obtain copies it for
		// the test to read later. The submit sends price 0.37 and count 10; the other arguments
		// are used as they stand.
		new TradeRequests(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				placed[0] = Message.obtain(msg);
			}
		}, 1).submitTrust("P1", "0.37", "10", "lily", "888888");
		assertTrue(TestEnv.waitFor(() -> placed[0] != null));
		// The reply's Result must carry code 0 before the list is read; any other code fails here
		// rather than as a missing row.
		assertEquals(0, ((Result) placed[0].obj).getResultCode());

		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MyTrustList.class).putExtra("trustType", "1");
		PublicFmActivity listScreen = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		final MyTrustList list = (MyTrustList) listScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		final int[] row = { -1 };
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; list.exchangeAdapter != null && i < list.exchangeAdapter.getCount(); i++) {
					// Each poll scans every row, but row[0] changes only while it is still -1, so
					// the first row priced 0.37 wins. For example, prices 0.37, 1.05, 0.37 give
					// row 0. Parsing to double also matches "0.370".
					row[0] = row[0] < 0 && Double.parseDouble(list.exchangeAdapter.getOrder(i).getTrustPrice()) == 0.37 ? i : row[0]; // the newest
				}
				return row[0] >= 0;
			}
		}));
		// The order is read before the click so that its id is still at hand for the final check.
		TETrust order = list.exchangeAdapter.getOrder(row[0]);
		new TrustItemClickListener(list).onItemClick(null, null, row[0], 0);

		final PublicFmActivity detail = TestEnv.startNext(PublicFmActivity.class);
		// The cancel block's visibility is the signal that btn_cancel can be clicked on a loaded
		// detail.
		assertTrue(TestEnv.waitFor(() -> detail.findViewById(R.id.layout_cancel_trust).getVisibility() == View.VISIBLE));
		detail.findViewById(R.id.btn_cancel).performClick();
		// btnLeft on the newest dialog confirms the cancel that btn_cancel asked for.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		final String id = order.getTrustId();
		assertTrue(TestEnv.waitFor(() -> TestEnv.received("/financingexchange/mytrust/cancel").contains("\"" + id + "\"")));
	}
}

/*
 * Places a sell order through TradeRequests and opens the member's order list. It clicks the first
 * row, opens the order detail from the started intent, cancels the order through the confirm
 * dialog, and checks that the refreshed list no longer holds that trust id. Screens are built with
 * Robolectric inside PublicFmActivity. waitFor polls while idling the main looper, so replies
 * posted to it are handled.
 */
package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.request.TradeRequests;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Cancelling an order on the market: a sell order placed, then from my orders the order's detail,
 * its cancel button and the confirm dialog; the backend stand-in cancels it, the button says so, and
 * the reloaded list no longer holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeCancelOrderTest {

	/**
	 * Tries the condition up to 200 times, sleeping 25 ms and idling the main looper between
	 * tries, about five seconds in all. The closing assert evaluates it again, so a timeout fails
	 * the test.
	 */
	static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 200 && !cond.call(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(cond.call());
	}

	static Fragment open(Intent intent) {
		// setup drives the activity through create, start and resume, so the fragment is attached
		// and its view built before it is returned.
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Scans the adapter's trusts one by one for the id; an empty adapter gives false.
	 */
	static boolean holds(MyDealTrustListFm list, String trustId) {
		for (int i = 0; i < list.adapter.getCount(); i++) {
			if (trustId.equals(list.adapter.getTrust(i).getTrustId())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void cancelledOrderLeavesTheList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The seeded member whose market orders are open (stubs/seed.json).
		TestEnv.login(app, "13800000004", "123456");

		// An open sell order of the member's seeded holding, placed as the sell screen places it.
		final Message[] placed = new Message[1];
		Handler replies = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copies the message, since the looper recycles the original once handleMessage
				// returns.
				placed[0] = Message.obtain(msg);
			}
		};
		// Uses the same request class the sell screen uses; its reply is delivered to the
		// main-looper handler above.
		new TradeRequests(app, replies, 1).submitEquityTrust("E1", "1", "1", "1.99", "10", "zenfund", "888888", "2");
		waitFor(() -> placed[0] != null);
		// A result code of 0 is required before the list is opened.
		assertEquals(0, ((Result) placed[0].obj).getResultCode());

		final MyDealTrustListFm list = (MyDealTrustListFm) open(
				new Intent(app, PublicFmActivity.class).putExtra("Class", MyDealTrustListFm.class));
		// loadIfNeeded starts the first load by hand, and the wait then requires at least one row
		// before the click.
		list.loadIfNeeded();
		waitFor(() -> list.adapter != null && list.adapter.getCount() > 0);
		((PullDownView) list.getView().findViewById(R.id.idPullDownView)).getListView().performItemClick(null, 0, 0);
		Intent detailIntent = Shadows.shadowOf(app).getNextStartedActivity();
		// The detail receives the clicked order under the teTrust extra; its id is kept for the
		// final list check.
		TETrust trust = (TETrust) detailIntent.getSerializableExtra("teTrust");
		assertNotNull(trust);
		String trustId = trust.getTrustId();
		assertTrue(holds(list, trustId));

		final DealTrustDetailFm detail = (DealTrustDetailFm) open(detailIntent);
		detail.goCancelButton.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// btnLeft is the dialog button clicked to confirm the cancel.
		confirm.findViewById(R.id.btnLeft).performClick();
		final String done = detail.getString(R.string.cancel_done);
		waitFor(() -> done.equals(detail.goCancelButton.getText().toString()));

		// refresh reloads the list, and waitFor lets the reply arrive before the final check.
		list.refresh();
		waitFor(() -> !holds(list, trustId));
		assertEquals(false, holds(list, trustId));
	}
}

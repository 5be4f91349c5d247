/*
 * Runs a complete sell order through Robolectric screens against the local stub backend, then
 * withdraws it. The flow logs in, reseeds holdings and orders, opens the first holding in the
 * rights attic and moves on to the transfer screen. There it picks all buyers on a chooser whose
 * result is handed back by hand, enters price and count, and confirms with the SMS code read back
 * from the stub. It then finds the new order in the sales list and cancels it from its detail.
 * Each screen is built from the intent the previous click recorded on the application's shadow, so
 * the steps only work in this order.
 */
package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.financingpackage.TETrust;
import com.zenvevel.android.view.PublicFmActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A rights transfer to all buyers submitted from the holding's detail: the SMS code (8) and the trade
 * password confirm it (311), the backend keeps the sell order and my trust list's sales show it; its detail
 * withdraws it (317).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRightsTransferSubmitTest {

	/**
	 * Takes the activity through create, start and resume before returning it; callers reach the
	 * hosted screen through fragment_container on its fragment manager.
	 */
	static PublicFmActivity open(Intent intent) {
		return Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
	}

	@Test
	public void transferIsPlacedAndListed() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// The seed's holdings and orders back (other tests sell the shares).
		new URL("http://127.0.0.1:8082/stub/reseed?list=holdings").openStream().close();
		// The reseed calls only need to reach the stub, so each stream is opened and closed
		// without reading its body.
		new URL("http://127.0.0.1:8082/stub/reseed?list=trusts").openStream().close();
		final RightsAttic attic = (RightsAttic) open(new Intent(app, PublicFmActivity.class).putExtra("Class", RightsAttic.class))
				.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The attic's adapter is filled asynchronously and stays null until then; waiting for at
		// least one row keeps the click on position 0 from landing on an empty list.
		assertTrue(TestEnv.waitFor(() -> attic.adapter != null && attic.adapter.getCount() > 0));
		// The listener is called directly with null parent and view, so only the position, 0 for
		// the first holding, chooses the row.
		new RightsListItemClickListener(attic).onItemClick(null, null, 0, 0);
		// getNextStartedActivity removes the holding detail's intent from the queue. Clicking
		// btnGoto on that screen records the transfer screen's intent, which the next step takes.
		open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.btnGoto).performClick();

		// All buyers, chosen on the buyer screen.
		final PublicFmActivity transfer = open(shadowOf(app).getNextStartedActivity());
		// Choosing the buyer starts the chooser for a result, which is read from the transfer
		// activity's own shadow rather than the application's.
		transfer.findViewById(R.id.layout_specified_buyer).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(transfer).getNextStartedActivityForResult();
		// Robolectric does not deliver activity results itself, so the chooser is built from the
		// recorded intent and its outcome is fed back by hand.
		PublicFmActivity buyers = open(chooser.intent);
		buyers.findViewById(R.id.layout_all).performClick();
		// Selecting layout_all and then leaving with btnCancel sets whatever result the buyers
		// screen sets; receiveResult passes that code and intent back unchanged.
		buyers.findViewById(R.id.btnCancel).performClick();
		shadowOf(transfer).receiveResult(chooser.intent, shadowOf(buyers).getResultCode(), shadowOf(buyers).getResultIntent());

		((EditText) transfer.findViewById(R.id.licensor_price)).setText("9.99");
		((EditText) transfer.findViewById(R.id.licensor_num)).setText("1");
		// Price 9.99 times count 1 is 9.99, so waiting for sell_total to read "9.99" shows the
		// screen recomputed the total before the submit.
		assertTrue(TestEnv.waitFor(() -> "9.99".equals(((TextView) transfer.findViewById(R.id.sell_total)).getText().toString())));
		transfer.findViewById(R.id.btnGoto).performClick();
		// The confirmation dialog is kept in a final local so that the later wait can tell a newer
		// dialog apart from it.
		final Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.get_code).performClick();
		// send_tip gaining text shows the code request came back, so the stub has a message for
		// this mobile.
		assertTrue(TestEnv.waitFor(() -> ((TextView) confirm.findViewById(R.id.send_tip)).length() > 0));
		try (InputStream in = new URL("http://127.0.0.1:8082/stub/sms?mobile=" + TestEnv.MEMBER_MOBILE).openStream()) {
			// The replacement turns the whole body into the value of a "code" field. The leading
			// .* is greedy, so the last such field wins, and the match needs a one-line body
			// because . does not cross line breaks.
			String sms = new String(in.readAllBytes(), "UTF-8").replaceAll(".*\"code\":\"(\\w+)\".*", "$1");
			((EditText) confirm.findViewById(R.id.security_code)).setText(sms);
		}
		((EditText) confirm.findViewById(R.id.pwd)).setText("888888");
		confirm.findViewById(R.id.btnRight).performClick();
		// The wait needs a dialog other than the confirmation that also has an ok button, which is
		// the dialog shown after the submit.
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

		final MyTrustList sales = (MyTrustList) open(shadowOf(app).getNextStartedActivity()).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		// Row 0 of the sales list is expected to be the order just placed; the assertion joins its
		// name, count and price with single spaces.
		assertTrue(TestEnv.waitFor(() -> sales.exchangeAdapter != null && sales.exchangeAdapter.getCount() > 0));
		TETrust order = sales.exchangeAdapter.getOrder(0);
		assertEquals("城东资产包A收益权 1 9.99", order.getEquityName() + " " + order.getTrustCount() + " " + order.getTrustPrice());
		// Withdrawn from the sale's detail (404, cancel 317), so that the shares stay sellable for the other tests.
		new TrustItemClickListener(sales).onItemClick(null, null, 0, 0);
		final PublicFmActivity detail = open(shadowOf(app).getNextStartedActivity());
		assertTrue(TestEnv.waitFor(() -> detail.findViewById(R.id.layout_cancel_trust).getVisibility() == View.VISIBLE));
		detail.findViewById(R.id.btn_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		// received returns what the stub got on the cancel path. Finding the order's id in quotes
		// there shows the request named this order.
		assertTrue(TestEnv.waitFor(() -> TestEnv.received("/financingexchange/mytrust/cancel").contains("\"" + order.getTrustId() + "\"")));
	}
}

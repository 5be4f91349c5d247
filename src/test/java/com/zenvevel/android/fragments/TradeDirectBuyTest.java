package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

/**
 * Buying what a seller directed at this member: the direct transfer list, the offer's detail with a
 * count, the confirm screen with the SMS code and trade password; the backend stand-in takes the buy
 * and the screen shows its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeDirectBuyTest {

	/** The detail of the seed's directed sell (T9004, 50 left), its first fee reply in. */
	private static PublicFmActivity openDetail(Application app) throws Exception {
		// The member the seed's directed sell (T9004) is addressed to; the seed's orders put back.
		TestEnv.login(app, "13800000002", "123456");
		new URL("http://127.0.0.1:8082/stub/reseed?list=trusts").openStream().close();

		final EquityTradDirectTransferListFm list = (EquityTradDirectTransferListFm) TradeSellTest.shown(TradeSellTest.open(
				new Intent(app, PublicFmActivity.class).putExtra("Class", EquityTradDirectTransferListFm.class)));
		list.loadIfEmpty();
		assertTrue(TestEnv.waitFor(() -> list.adapter != null && list.adapter.getCount() > 0));
		((PullDownView) list.getView().findViewById(R.id.idPullDownView)).getListView().performItemClick(null, 0, 0);

		final PublicFmActivity detail = TradeSellTest.open(TradeSellTest.next(app));
		final String entrust = app.getString(R.string.go_entrust);
		assertTrue(TestEnv.waitFor(() -> entrust.equals(TradeSellTest.text(detail, R.id.GoEntrust))));
		// the detail asks the fee of the whole offer when it opens: that reply is in before the count
		// is typed, and the typed count's reply before the fee is read (else the older one could be shown)
		TestEnv.waitForReplies();
		return detail;
	}

	@Test
	public void directedOfferIsBought() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The detail: 2 shares, with the fee the stand-in computes; then the confirm screen.
		final PublicFmActivity detail = openDetail(app);
		((EditText) detail.findViewById(R.id.licensor_num)).setText("2");
		TestEnv.waitForReplies();
		assertTrue(TestEnv.waitFor(() -> !app.getString(R.string.lin).equals(TradeSellTest.text(detail, R.id.service_fee))));
		detail.findViewById(R.id.GoEntrust).performClick();
		final PublicFmActivity confirm = TradeSellTest.open(TradeSellTest.next(app));
		assertTrue(TestEnv.waitFor(() -> TradeSellTest.text(confirm, R.id.regulated_account).length() > 0));

		confirm.findViewById(R.id.reg_get_security).performClick();
		assertTrue(TestEnv.waitFor(() -> TradeSellTest.text(confirm, R.id.send_tip).length() > 0));
		try (InputStream in = new URL("http://127.0.0.1:8082/stub/sms?mobile=13800000002").openStream()) {
			((EditText) confirm.findViewById(R.id.reg_input_security)).setText(
					new String(in.readAllBytes(), "UTF-8").replaceAll(".*\"code\":\"(\\w+)\".*", "$1"));
		}
		((TextView) confirm.findViewById(R.id.password)).setText("888888");
		confirm.findViewById(R.id.GoEntrust).performClick();

		// The stand-in's answer shown; the buy it received.
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null));
		assertEquals("委托已成交", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		JSONArray sent = new JSONObject(TestEnv.received("/financingexchange/direcbuy/trustHttps")).getJSONArray("received");
		JSONObject buy = sent.getJSONObject(sent.length() - 1).getJSONObject("params");
		assertEquals("9004", buy.getString("trustId"));
		assertEquals("2", buy.getString("trustCount"));
	}

	@Test
	public void countRetypedAfterRefusalShowsItsFee() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final PublicFmActivity detail = openDetail(app);
		EditText count = detail.findViewById(R.id.licensor_num);
		count.setText("20");
		TestEnv.waitForReplies();
		final String fee = TradeSellTest.text(detail, R.id.service_fee);
		assertTrue(fee, !app.getString(R.string.lin).equals(fee));
		// above the 50 left: refused and the box cleared; the same count typed again asks its fee again
		count.setText("51");
		assertEquals(app.getString(R.string.lin), TradeSellTest.text(detail, R.id.service_fee));
		// a count too long for an int is refused the same way
		count.setText("12345678901");
		assertEquals(app.getString(R.string.beyond_max_scope), TradeSellTest.shownMessage());
		assertEquals("", count.getText().toString());
		count.setText("20");
		TestEnv.waitForReplies();
		assertTrue(TestEnv.waitFor(() -> fee.equals(TradeSellTest.text(detail, R.id.service_fee))));
	}
}

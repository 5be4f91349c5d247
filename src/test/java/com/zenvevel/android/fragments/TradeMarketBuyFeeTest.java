package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Buying on the transfer market: a product picked from the market list, its detail's buy button, and
 * the buy screen, where the fee the backend stand-in computes follows the amount typed and adds up
 * to the total.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMarketBuyFeeTest {

	/** The market list, as the transfer tab loads it; its first offer tapped. */
	static void tapFirstOffer(Application app) throws Exception {
		final EquityTradAllTransferListFm list = (EquityTradAllTransferListFm) TradeCancelOrderTest.open(
				new Intent(app, PublicFmActivity.class).putExtra("Class", EquityTradAllTransferListFm.class));
		list.loadIfEmpty();
		TradeCancelOrderTest.waitFor(() -> list.adapter != null && list.adapter.getCount() > 0);
		ListView listView = ((PullDownView) list.getView().findViewById(R.id.idPullDownView)).getListView();
		listView.performItemClick(null, 0, 0);
	}

	@Test
	public void feeFollowsTheAmountAndAddsToTheTotal() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A seeded member with an activated trust account (stubs/seed.json).
		TestEnv.login(app, "13800000001", "123456");

		tapFirstOffer(app);
		Intent detailIntent = Shadows.shadowOf(app).getNextStartedActivity();
		assertNotNull(detailIntent.getSerializableExtra("pro"));

		// The product's detail; once it knows the account is activated, its button opens the buy screen.
		final Fragment detail = TradeCancelOrderTest.open(detailIntent);
		final String entrust = detail.getString(R.string.go_entrust);
		TradeCancelOrderTest.waitFor(() -> entrust.equals(((TextView) detail.getView().findViewById(R.id.btnGoto)).getText().toString()));
		detail.getView().findViewById(R.id.btnGoto).performClick();
		final AllTransferGoTrustFm buy = (AllTransferGoTrustFm) TradeCancelOrderTest.open(Shadows.shadowOf(app).getNextStartedActivity());
		buy.licensorPriceInput.setText("12.5");
		buy.licensorNumInput.setText("4");
		TradeCancelOrderTest.waitFor(() -> !buy.getString(R.string.lin).equals(buy.serviceFeeView.getText().toString())
				&& buy.serviceFeeView.getText().length() > 0);
		double fee4 = Double.parseDouble(buy.serviceFeeView.getText().toString().replace(",", ""));

		buy.licensorNumInput.setText("8");
		final String before = buy.serviceFeeView.getText().toString();
		TradeCancelOrderTest.waitFor(() -> !before.equals(buy.serviceFeeView.getText().toString()));
		double fee8 = Double.parseDouble(buy.serviceFeeView.getText().toString().replace(",", ""));

		// Twice the amount, twice the fee; the total is price x count + fee.
		assertTrue(fee4 > 0);
		assertEquals(2 * fee4, fee8, 0.011);
		String total = buy.getString(R.string.total_price).replace("{0}", TextFormatUtil.formatDecimal(
				Double.valueOf(TextFormatUtil.formatTwoDecimals(Double.toString(12.5 * 8 + fee8)))));
		assertEquals(total, buy.totalPriceView.getText().toString());
	}
}

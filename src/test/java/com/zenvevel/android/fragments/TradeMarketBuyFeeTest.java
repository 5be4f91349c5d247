package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.financingpackage.TEProduct;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Buying on the transfer market: a product picked from the market list opens the buy screen, where
 * the fee the backend stand-in computes follows the amount typed and adds up to the total.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMarketBuyFeeTest {

	static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 200 && !cond.call(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(cond.call());
	}

	static Fragment open(Intent intent) {
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void feeFollowsTheAmountAndAddsToTheTotal() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.passPackageCheck(app);

		// The market list, as the transfer tab loads it.
		final EquityTradAllTransferListFm list = (EquityTradAllTransferListFm) open(
				new Intent(app, PublicFmActivity.class).putExtra("Class", EquityTradAllTransferListFm.class));
		list.loadIfEmpty();
		waitFor(() -> list.adapter != null && list.adapter.getCount() > 0);
		ListView listView = ((PullDownView) list.getView().findViewById(R.id.idPullDownView)).getListView();
		listView.performItemClick(null, 0, 0);
		Intent detail = Shadows.shadowOf(app).getNextStartedActivity();
		TEProduct product = (TEProduct) detail.getSerializableExtra("pro");
		assertNotNull(product);

		// The detail's buy button hands the product on to the buy screen.
		final AllTransferGoTrustFm buy = (AllTransferGoTrustFm) open(new Intent(app, PublicFmActivity.class)
				.putExtra("pro", product).putExtra("sellOnePrice", "").putExtra("Class", AllTransferGoTrustFm.class));
		buy.licensorPriceInput.setText("12.5");
		buy.licensorNumInput.setText("4");
		waitFor(() -> !buy.getString(R.string.lin).equals(buy.serviceFeeView.getText().toString())
				&& buy.serviceFeeView.getText().length() > 0);
		double fee4 = Double.parseDouble(buy.serviceFeeView.getText().toString().replace(",", ""));

		buy.licensorNumInput.setText("8");
		final String before = buy.serviceFeeView.getText().toString();
		waitFor(() -> !before.equals(buy.serviceFeeView.getText().toString()));
		double fee8 = Double.parseDouble(buy.serviceFeeView.getText().toString().replace(",", ""));

		// Twice the amount, twice the fee; the total is price x count + fee.
		assertTrue(fee4 > 0);
		assertEquals(2 * fee4, fee8, 0.011);
		String total = buy.getString(R.string.total_price).replace("{0}", TextFormatUtil.formatDecimal(
				Double.valueOf(TextFormatUtil.formatTwoDecimals(Double.toString(12.5 * 8 + fee8)))));
		assertEquals(total, buy.totalPriceView.getText().toString());
	}
}

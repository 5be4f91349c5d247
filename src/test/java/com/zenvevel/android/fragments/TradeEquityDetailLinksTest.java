package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.reservation.AsgDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The equity's detail links choose the package's detail screen by the equity's type code (the stand-in
 * sends "ASSET" for the asset package's equity, stubs/seed.json): the market's "look at equity" link opens
 * the asset package's detail, which shows the package and one percent sign. The holding's link:
 * registration/TradeHoldingDetailLinkTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeEquityDetailLinksTest {

	/** The package detail the intent opens, once it shows its package: "name progress". */
	public static String packageShown(Intent intent) throws Exception {
		assertEquals(AsgDetail.class, intent.getSerializableExtra("Class"));
		final Fragment detail = TradeCancelOrderTest.open(intent);
		TradeCancelOrderTest.waitFor(() -> ((TextView) detail.getView().findViewById(R.id.pBar_value)).getText().length() > 0);
		return ((TextView) detail.getView().findViewById(R.id.name)).getText() + " "
				+ ((TextView) detail.getView().findViewById(R.id.pBar_value)).getText();
	}

	@Test
	public void marketLinkOpensThePackageDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		TradeMarketBuyFeeTest.tapFirstOffer(app);
		Fragment product = TradeCancelOrderTest.open(Shadows.shadowOf(app).getNextStartedActivity());
		product.getView().findViewById(R.id.look_equity_detail).performClick();
		String shown = packageShown(Shadows.shadowOf(app).getNextStartedActivity());
		assertTrue(shown, shown.matches("城东资产包A \\d+%"));
	}
}

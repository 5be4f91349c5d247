package com.zenvevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zenvevel.android.data.financingpackage.MTradeEquityPackageRange;
import com.zenvevel.android.data.financingpackage.OpenCondition;
import com.zenvevel.android.util.text.TextFormatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The amount rules the subscribe screens rest on: GlobalState.checkTrustMoney (package, input in
 * ten-thousands) and checkEquityTrustMoney (assignment/rights, input times the currency rate).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTrustMoneyTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static OpenCondition condition(double remaining, double min, double max, double step) {
		OpenCondition c = new OpenCondition();
		c.setRangeRemindMoney(remaining);
		c.setMinBuy(min);
		c.setMaxBuy(max);
		c.setAddBaseNumber(step);
		return c;
	}

	@Test
	public void packageAmountMustBeMinimumPlusWholeSteps() {
		OpenCondition c = condition(1000000, 50000, 0, 10000);
		assertTrue(GlobalState.checkTrustMoney(activity, 6, c));
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(GlobalState.checkTrustMoney(activity, 6.5, c));
		assertNotNull(ShadowDialog.getLatestDialog());
		assertFalse(GlobalState.checkTrustMoney(activity, 4, c));
		// The message names the minimum, in ten-thousands.
		assertEquals(activity.getString(R.string.financing_pkg_trust_money_error).replace("{0}", TextFormatUtil.formatAmount(5d)),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
	}

	@Test
	public void packageAmountIsCappedByMaxBuyAndByWhatRemains() {
		assertFalse(GlobalState.checkTrustMoney(activity, 30, condition(1000000, 50000, 200000, 10000)));
		assertTrue(GlobalState.checkTrustMoney(activity, 20, condition(1000000, 50000, 200000, 10000)));
		// A remaining amount under the minimum: less than all of it fails, all of it passes.
		assertFalse(GlobalState.checkTrustMoney(activity, 2, condition(30000, 50000, 0, 10000)));
		assertTrue(GlobalState.checkTrustMoney(activity, 3, condition(30000, 50000, 0, 10000)));
	}

	@Test
	public void equityAmountIsConvertedByTheRateBeforeTheSameRules() {
		MTradeEquityPackageRange range = new MTradeEquityPackageRange();
		range.setRemindCanInvestMoney(100000);
		range.setMinMoney(1000);
		range.setMaxMoney(0);
		range.setStepMoney(500);
		// 15 shares at 100 = 1500: minimum plus one step.
		assertTrue(GlobalState.checkEquityTrustMoney(activity, 15d, range, 100));
		// 12 shares at 100 = 1200: not a whole step above the minimum.
		assertFalse(GlobalState.checkEquityTrustMoney(activity, 12d, range, 100));
		// 5 shares at 100 = 500: under the minimum.
		assertFalse(GlobalState.checkEquityTrustMoney(activity, 5d, range, 100));
		// 1005 shares at 100 exceeds what remains.
		assertFalse(GlobalState.checkEquityTrustMoney(activity, 1005d, range, 100));
	}
}

package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.BlossomCheckBox;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Bidding on an asset package (AsgDetailFm with AsgDetailView, then AsgTrustFm with TrustBuyView) and
 * on a rights package (RightsDetailFm with RightsDetailView, then RightsTrustFm with RightsTrustBuyView): an
 * amount and the agreement on the detail, the trade password on the bid screen; the backend stand-in
 * keeps the bid and the bid screen, opened again, offers that much less.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeBidTest {

	/** The bid screen opened from the detail with that many shares and the agreement ticked. */
	static Fragment bid(Application app, Intent detailIntent, String shares, Class<?> trustClass) throws Exception {
		final View content = TradeSubscribeTest.open(detailIntent).getView().findViewById(R.id.mainLayout);
		TradeSubscribeTest.waitFor(() -> content.findViewById(R.id.asg_trust_available) != null
				&& ((TextView) content.findViewById(R.id.asg_trust_available)).length() > 0);
		((TextView) content.findViewById(R.id.asg_trust_money)).setText(shares);
		((BlossomCheckBox) content.findViewById(R.id.check)).setChecked(true);
		assertTrue(content.findViewById(R.id.btnGoto).isEnabled());
		content.findViewById(R.id.btnGoto).performClick();
		Intent trustIntent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(trustClass, trustIntent.getSerializableExtra("Class"));
		final Fragment trust = TradeSubscribeTest.open(trustIntent);
		TradeSubscribeTest.waitFor(() -> trust.getView().findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE);
		return trust;
	}

	/** What the bid screen says can still be bought, in shares. */
	static double enabled(Fragment trust) {
		return Double.parseDouble(((TextView) trust.getView().findViewById(R.id.enableMoney)).getText().toString().replaceAll("[^0-9.]", ""));
	}

	/** Logged in as mike, bids that many shares on the detail; the accepted dialog names the yuan. */
	static void bidAccepted(Intent detailIntent, String shares, String yuan, Class<?> trustClass, String path) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "13800000002", "123456");

		Fragment trust = bid(app, detailIntent, shares, trustClass);
		double before = enabled(trust);
		((TextView) trust.getView().findViewById(R.id.financing_pkg_trust_trust_password)).setText("888888");
		trust.getView().findViewById(R.id.btnGoto).performClick();

		// The bid is polled after the configured wait (GlobalState.getTrustWaitTime) and 3 s more.
		ShadowLooper.idleMainLooper(GlobalState.getTrustWaitTime() + 3000L, TimeUnit.MILLISECONDS);
		// Accepted, its dialog names the amount in yuan.
		final String accepted = app.getString(R.string.asg_trust_success).replace("{0}", yuan);
		TradeSubscribeTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null
				&& accepted.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString()));
		assertTrue(TestEnv.received(path).contains("\"password\":\"888888\""));
		assertEquals(before - Double.parseDouble(shares), enabled(bid(app, detailIntent, shares, trustClass)), 0.001);
	}

	@Test
	public void asgBidReachesTheServerAndLowersWhatCanBeBought() throws Exception {
		bidAccepted(new Intent(RuntimeEnvironment.getApplication(), PublicFmActivity.class).putExtra("Class", AsgDetailFm.class)
				.putExtra("asgId", "501"), "10", "10000.00", AsgTrustFm.class, "/member/tepackage/trust");
	}

	@Test
	public void rightsBidReachesTheServerAndLowersWhatCanBeBought() throws Exception {
		// the detail shows the expected rate (expectEquityAddRateStr, stubs/seed.json) and, its state agreeing
		// with its open range, offers the bid
		TestEnv.passPackageCheck(RuntimeEnvironment.getApplication());
		final View detail = TradeSubscribeTest.open(new Intent(RuntimeEnvironment.getApplication(), PublicFmActivity.class)
				.putExtra("Class", RightsDetailFm.class).putExtra("asgId", "502")).getView();
		TradeSubscribeTest.waitFor(() -> detail.findViewById(R.id.asg_sum_expect_rate) != null
				&& "15%".equals(((TextView) detail.findViewById(R.id.asg_sum_expect_rate)).getText().toString()));
		// the detail is asked of the rights line (financingqyb), whose list the rights screens show
		assertTrue(TestEnv.receivedCount("/financingqyb/tepackage/502") > 0);
		bidAccepted(new Intent(RuntimeEnvironment.getApplication(), PublicFmActivity.class).putExtra("Class", RightsDetailFm.class)
				.putExtra("asgId", "502"), "1", "10000.00", RightsTrustFm.class, "/financingpkg/package/change/");
	}
}

/*
 * Starts from the main menu, passes the package check and switches to the fina tab. It idles the
 * main looper so the tab's child fragments attach, then polls them until an InvestZoneFm has
 * package rows. The test finds package 503, checks the name and rate on its row, and clicks it
 * through the item listener. Finally it checks the detail intent's class and package extras.
 */
package com.zenvevel.android.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.financingpackage.MTradeEquityPackage;
import com.zenvevel.android.view.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fina tab's invest zone lists the asset packages (430) with their expected rate; a tap opens the package's detail. */
@RunWith(RobolectricTestRunner.class)
public class MemberInvestZoneTest {

	@Test
	public void packagesListedAndOpened() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();
		TestEnv.passPackageCheck(menu);
		menu.findViewById(R.id.home_tab_fina).performClick();
		// Idling runs what the tab click posted, so the shown tab and its child fragments exist
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		final Fragment tabs = TestEnv.shownTab(menu);
		final InvestZoneFm[] zone = new InvestZoneFm[1];
		assertTrue(TestEnv.waitFor(() -> {
			for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
				// Each InvestZoneFm found replaces the holder and other fragments leave it
				// unchanged, so after the loop it holds the last one.
				zone[0] = f instanceof InvestZoneFm ? (InvestZoneFm) f : zone[0];
			}
			return zone[0] != null && zone[0].tradeEquityAdapter != null && zone[0].tradeEquityAdapter.getCount() > 0;
		}));
		// The scan keeps the last row whose package id is 503. Row stays -1 if none matches, and
		// getView then fails.
		int row = -1;
		for (int i = 0; i < zone[0].tradeEquityAdapter.getCount(); i++) {
			row = "503".equals(zone[0].tradeEquityAdapter.getPackage(i).getPackageId()) ? i : row;
		}
		android.view.View view = zone[0].tradeEquityAdapter.getView(row, null, null);
		assertEquals("城西资产包B", ((TextView) view.findViewById(R.id.name)).getText().toString());
		// its expected rate (expectEquityAddRateStr, stubs/seed.json)
		assertEquals("8.0%", ((TextView) view.findViewById(R.id.expecte_interests)).getText().toString());

		// The listener is given row + 1, one more than the adapter index, because its positions
		// are shifted by one; for example, a package at index 2 is clicked as position 3.
		new InvestZoneItemClickListener(zone[0]).onItemClick(null, null, row + 1, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AsgDetail.class, next.getSerializableExtra("Class"));
		// The detail receives the whole package as the serializable "asg" extra, checked here by
		// its package id.
		assertEquals("503", ((MTradeEquityPackage) next.getSerializableExtra("asg")).getPackageId());
	}
}

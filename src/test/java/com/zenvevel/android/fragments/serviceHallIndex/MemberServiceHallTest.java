/*
 * Opens the menu's hall tab and polls its child fragments until the DemandFm adapter holds exactly
 * 2 requirements and the InformationFm adapter exactly 1 news item. It then checks the first
 * demand's title, the hall name on the second demand row and the news title. openHallTab is
 * package-private because MemberHallFilterTest starts from the same tab.
 */
package com.zenvevel.android.fragments.serviceHallIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.MenuActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hall tab: its demand and information pages list the backend's requirements and news. */
@RunWith(RobolectricTestRunner.class)
public class MemberServiceHallTest {

	/** The menu's hall tab, as the user opens it. */
	static Fragment openHallTab() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();
		// The check is passed on the launched menu before the tab is clicked, so the tab's
		// requests are made with it in place.
		TestEnv.passPackageCheck(menu);
		menu.findViewById(R.id.home_tab_hall).performClick();
		// Idling runs the fragment switch queued by the click before shownTab reads the current
		// tab.
		shadowOf(Looper.getMainLooper()).idle();
		return TestEnv.shownTab(menu);
	}

	@Test
	public void hallTabListsDemandsAndNews() throws Exception {
		final Fragment hall = openHallTab();
		// One-element arrays carry the found fragments out of the anonymous Callable.
		final DemandFm[] demand = new DemandFm[1];
		final InformationFm[] news = new InformationFm[1];
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Every poll rescans all children, and for each type the last match wins. The
				// exact counts 2 and 1 keep a half-loaded list from passing.
				for (Fragment f : hall.getChildFragmentManager().getFragments()) {
					demand[0] = f instanceof DemandFm ? (DemandFm) f : demand[0];
					news[0] = f instanceof InformationFm ? (InformationFm) f : news[0];
				}
				return demand[0] != null && demand[0].requireAdapter != null && demand[0].requireAdapter.getCount() == 2
						&& news[0] != null && news[0].adapter != null && news[0].adapter.getCount() == 1;
			}
		}));
		DemandFm demandFm = demand[0];
		InformationFm newsFm = news[0];
		// getView with no convertView and no parent inflates a fresh row, so its bound text can be
		// read without a laid-out ListView.
		TextView title = (TextView) demandFm.requireAdapter.getView(0, null, null).findViewById(R.id.title);
		assertEquals("寻找城东项目合作方", title.getText().toString());
		// the second demand's row names its hall
		TextView hallName = (TextView) demandFm.requireAdapter.getView(1, null, null).findViewById(R.id.name);
		assertEquals("臻汇资产服务厅", hallName.getText().toString());
		title = (TextView) newsFm.adapter.getView(0, null, null).findViewById(R.id.title);
		assertEquals("城东资产包A开放认购", title.getText().toString());
	}
}

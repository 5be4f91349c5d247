/*
 * Opens the menu's fina tab and clicks its tab_r button. It then searches the tab's child
 * fragments for an EquityTradAllTransferListFm whose pull-down list has rows, also looking inside
 * any TransferZoneFm it finds. Once the list fills, it checks that the pager is on page 1 and that
 * the first product row shows the seeded product title.
 */
package com.zenvevel.android.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.EquityTradAllTransferListFm;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fina tab's transfer zone: its "all transfers" tab lists the products on the exchange. */
@RunWith(RobolectricTestRunner.class)
public class MemberTransferZoneTest {

	@Test
	public void transferTabListsProducts() throws Exception {
		MenuActivity menu = TestEnv.launchMenu();
		TestEnv.passPackageCheck(menu);
		menu.findViewById(R.id.home_tab_fina).performClick();
		// Idling the main looper runs the work queued by the click, so shownTab reads the switched
		// tab.
		shadowOf(Looper.getMainLooper()).idle();
		final Fragment tabs = TestEnv.shownTab(menu);
		tabs.getView().findViewById(R.id.tab_r).performClick();
		// A one-element array lets the lambda pass the adapter out, because a captured local must
		// be effectively final.
		final ListAdapter[] list = new ListAdapter[1];
		assertTrue(TestEnv.waitFor(() -> {
			for (Fragment zone : tabs.getChildFragmentManager().getFragments()) {
				// The list fragment may sit under a TransferZoneFm or directly under the tabs
				// fragment, so both levels are scanned. Each poll rescans from scratch.
				for (Fragment f : zone instanceof TransferZoneFm ? zone.getChildFragmentManager().getFragments() : tabs.getChildFragmentManager().getFragments()) {
					if (f instanceof EquityTradAllTransferListFm && f.getView() != null) {
						list[0] = ((PullDownView) f.getView().findViewById(R.id.idPullDownView)).getListView().getAdapter();
					}
				}
			}
			// A found but still empty adapter keeps the poll going until rows arrive.
			return list[0] != null && list[0].getCount() > 0;
		}));
		// The list may wrap its adapter in a HeaderViewListAdapter. Unwrapping makes position 0
		// the first product instead of a header.
		ListAdapter products = list[0] instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list[0]).getWrappedAdapter() : list[0];
		// tab_r is expected to move the pager to its second page, index 1.
		assertEquals(1, ((ViewPager) tabs.getView().findViewById(R.id.vPager)).getCurrentItem());
		assertEquals("城东资产包A收益权", ((TextView) products.getView(0, null, null).findViewById(R.id.title)).getText().toString());
	}
}

package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bid histories a package's detail opens from its trust-state row: a financing package's, an
 * asset package's and a rights package's; each lists the subscription the seed holds for it
 * (stubs/seed.json: 3501 on 301, 5101 on 501, 5102 on 502).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeBidHistoryTest {

	/** The texts a view shows, in order. */
	static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** The detail opened with extras, its trust-state row clicked: whether a row of the history shows both texts. */
	static boolean historyShows(Intent detailIntent, final int row, Class<?> historyClass, String date, String amount) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The detail view builds its rows into the screen's main layout.
		final View content = TradeSellTest.open(detailIntent).findViewById(R.id.mainLayout);
		assertTrue(TestEnv.waitFor(() -> content.findViewById(row) != null));
		content.findViewById(row).performClick();
		Intent next = TradeSellTest.next(app);
		assertEquals(historyClass, next.getSerializableExtra("Class"));
		final ListView rows = ((PullDownView) TradeSellTest.open(next).findViewById(R.id.idPullDownView)).getListView();
		assertTrue(TestEnv.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			StringBuilder shown = new StringBuilder();
			texts(rows.getAdapter().getView(i, null, rows), shown);
			if (shown.indexOf(date) >= 0 && shown.indexOf(amount) >= 0) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void seededSubscriptionsShowInTheHistories() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.passPackageCheck(app);
		assertTrue(historyShows(new Intent(app, PublicFmActivity.class).putExtra("Class", PkgDetailFm.class).putExtra("pkgId", 301L),
				R.id.pkg_sum_trust_state, PkgTrustInfoFm.class, "2024-03-01 10:00:00", "200,000.00"));
		assertTrue(historyShows(new Intent(app, PublicFmActivity.class).putExtra("Class", AsgDetailFm.class).putExtra("asgId", "501"),
				R.id.asg_sum_trust_state, AsgTrustInfoFm.class, "2024-04-01 10:00:00", "20,000.00"));
		assertTrue(historyShows(new Intent(app, PublicFmActivity.class).putExtra("Class", RightsDetailFm.class).putExtra("asgId", "502"),
				R.id.asg_sum_trust_state, RightsTrustInfoFm.class, "2024-04-02 10:00:00", "50,000.00"));
	}
}

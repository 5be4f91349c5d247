/*
 * Checks one subscription's detail. The test logs in as another seeded member and opens my trust
 * list on trustType "0". It waits until the apply adapter holds the subscription with trust id
 * 5102, opens that row's detail through the item listener, and compares unit price, count and paid
 * amount joined with spaces.
 */
package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My trust list's subscriptions tab: a subscription's detail shows its count, unit price and amount. */
@RunWith(RobolectricTestRunner.class)
public class MemberSubscriptionDetailTest {

	@Test
	public void subscriptionDetailShowsCountAndAmount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// 陈晨 subscribed 50,000.00 of the qyb package 502 at 10,000 a unit (stubs/seed.json)
		TestEnv.login(app, "13800000003", TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MyTrustList.class).putExtra("trustType", "0");
		final MyTrustList list = (MyTrustList) Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get()
				.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// A one-element array lets the lambda store the found row index between waitFor polls.
		final int[] row = { -1 };
		assertTrue(TestEnv.waitFor(() -> {
			// The row[0] < 0 test ends the scan at the first match, and every miss writes -1, so a
			// poll that finds nothing returns false. The whole scan repeats until the adapter has
			// loaded and holds 5102.
			for (int i = 0; list.applyAdapter != null && row[0] < 0 && i < list.applyAdapter.getCount(); i++) {
				row[0] = "5102".equals(list.applyAdapter.getTrust(i).getTrustId()) ? i : -1;
			}
			return row[0] >= 0;
		}));
		new TrustItemClickListener(list).onItemClick(null, null, row[0], 0);
		PublicFmActivity detail = TestEnv.startNext(PublicFmActivity.class);
		// 10000.00 per unit times 5 units gives the 50000.00 paid amount; the three fields are
		// joined with single spaces.
		assertEquals("10000.00 × 5 50000.00", ((TextView) detail.findViewById(R.id.trust_price)).getText() + " "
				+ ((TextView) detail.findViewById(R.id.trust_amount)).getText() + " " + ((TextView) detail.findViewById(R.id.deal_real_paid)).getText());
	}
}

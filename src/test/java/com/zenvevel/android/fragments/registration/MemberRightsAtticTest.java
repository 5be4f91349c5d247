/*
 * Opens the rights attic fragment for a logged-in member and reads its list through the fragment's
 * adapter. Each test polls with TestEnv.waitFor until the holdings from the backend are in. The
 * first test expects the usual member's single holding and checks its name. The second logs in a
 * member with two holdings and picks the rights entry in the type filter's popup. It then expects
 * the list to narrow to one row, the QYB equity.
 */
package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rights attic (me tab): the logged-in member's holdings come from the backend and are listed. */
@RunWith(RobolectricTestRunner.class)
public class MemberRightsAtticTest {

	@Test
	public void holdingsOfTheMemberAreListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", RightsAttic.class);
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		final RightsAttic attic = (RightsAttic) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);

		// The adapter is null until the holdings reply arrives, so the check on it comes before
		// getCount.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return attic.adapter != null && attic.adapter.getCount() > 0;
			}
		}));
		// The seeded member holds exactly one package, so a second row would mean holdings from
		// another member or run.
		assertEquals(1, attic.adapter.getCount());
		// With no view to recycle and no parent, getView builds a fresh row that is used only to
		// read the name.
		View row = attic.adapter.getView(0, null, null);
		assertEquals("城东资产包A收益权", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
	}

	/** Type codes: the type filter's rights packages ("QY") list the member's QYB equity, not the ASSET one. */
	@Test
	public void rightsFilterListsTheRightsPackagesOnly() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// 臻汇资产 holds the asset package's equity (ASSET) and the rights package's (QYB), stubs/seed.json
		TestEnv.login(app, "13800000004", TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", RightsAttic.class);
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		final RightsAttic attic = (RightsAttic) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Both holdings, ASSET and QYB, must be listed first, so the later drop to one row can
		// only come from the filter.
		assertTrue(TestEnv.waitFor(() -> attic.adapter != null && attic.adapter.getCount() == 2));

		// The click on layout_all opens allPopup, whose content view holds the rights item clicked
		// next.
		activity.findViewById(R.id.layout_all).performClick();
		attic.allPopup.getContentView().findViewById(R.id.all_item_layout_rights).performClick();
		// The list goes from 2 rows to 1 because the ASSET holding drops out under the rights
		// filter.
		assertTrue(TestEnv.waitFor(() -> attic.adapter.getCount() == 1));
		View row = attic.adapter.getView(0, null, null);
		assertEquals("臻汇企业宝一号股权", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
	}
}

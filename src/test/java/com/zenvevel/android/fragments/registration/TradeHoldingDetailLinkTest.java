package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.TradeEquityDetailLinksTest;
import com.zenvevel.android.fragments.TradeMyAssetsTest;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The holding detail's header chooses the package's detail by the equity's type code ("ASSET" for the
 * asset package's equity, stubs/seed.json): from the rights attic's holding it opens the asset package's detail.
 * The holding's rows show their kind (detailSubType) and its distribution records the seeded settlement.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeHoldingDetailLinkTest {

	static Fragment open(Intent intent) {
		return Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get().getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
	}

	@Test
	public void holdingHeaderOpensThePackageDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		final RightsAttic attic = (RightsAttic) open(new Intent(app, PublicFmActivity.class).putExtra("Class", RightsAttic.class));
		assertTrue(TestEnv.waitFor(() -> attic.adapter != null && attic.adapter.getCount() > 0));
		ListView listView = ((PullDownView) attic.getView().findViewById(R.id.idPullDownView)).getListView();
		listView.performItemClick(null, 0, 0);
		Intent holdingIntent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(RightsDetailAsg.class, holdingIntent.getSerializableExtra("Class"));
		final Fragment holding = open(holdingIntent);
		assertTrue(TestEnv.waitFor(() -> ((TextView) holding.getView().findViewById(R.id.name)).getText().length() > 0));
		// its row names its kind and subtype, its distribution (seed: 9.00) shows under 分配记录
		assertTrue(TradeMyAssetsTest.shows(holding.getView().findViewById(R.id.layout_deal_records), "认购(第一期)"));
		holding.getView().findViewById(R.id.tv_dist_records).performClick();
		assertTrue(TradeMyAssetsTest.shows(holding.getView().findViewById(R.id.layout_dist_records), TextFormatUtil.formatDecimal(9)));
		holding.getView().findViewById(R.id.layout_head).performClick();
		String shown = TradeEquityDetailLinksTest.packageShown(Shadows.shadowOf(app).getNextStartedActivity());
		// the package and its share taken, with one percent sign
		assertTrue(shown, shown.matches("城东资产包A \\d+%"));
	}
}

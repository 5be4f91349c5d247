package com.zenvevel.android.fragments.serviceHallIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.PullDownView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The hall tab's filter: the search options' harbor types pair with the 8 tags in their order, so the
 * tags left chosen are sent as their types, like the 需求类型 chosen in its dialog, and the list shows what
 * matches them.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberHallFilterTest {

	/** The hall tab's requirements (both seeded rows listed), its filter opened. */
	private static DemandFm openFilter() throws Exception {
		final Fragment hall = MemberServiceHallTest.openHallTab();
		final DemandFm[] demand = new DemandFm[1];
		assertTrue(TestEnv.waitFor(() -> {
			for (Fragment f : hall.getChildFragmentManager().getFragments()) {
				demand[0] = f instanceof DemandFm ? (DemandFm) f : demand[0];
			}
			return demand[0] != null && demand[0].requireAdapter != null && demand[0].requireAdapter.getCount() == 2;
		}));
		DemandFm fm = demand[0];
		// the filter opened once the search options are in: its time shows their first entry
		View screening = fm.getView().findViewById(R.id.screening);
		assertTrue(TestEnv.waitFor(() -> {
			screening.performClick();
			boolean ready = "一周内".equals(((BlossomSpinner) fm.tagViews.get(0).getRootView().findViewById(R.id.bsTime)).getText());
			if (!ready) {
				screening.performClick();
			}
			return ready;
		}));
		return fm;
	}

	/** The last non-empty value of that parameter the backend received in a hall list request. */
	private static String lastSent(String param) throws Exception {
		JSONArray sent = new JSONObject(TestEnv.received("/harbor/indexList")).getJSONArray("received");
		String value = null;
		for (int i = sent.length() - 1; i >= 0 && value == null; i--) {
			String v = sent.getJSONObject(i).getJSONObject("params").optString(param);
			value = v.isEmpty() ? null : v;
		}
		return value;
	}

	@Test
	public void chosenTagSendsItsTypeAndListsWhatMatches() throws Exception {
		DemandFm fm = openFilter();
		// every tag starts chosen; all but the second (融资服务咨询, the second harbor type) are taken off
		for (int i = 0; i < fm.tagViews.size(); i++) {
			if (i != 1) {
				fm.tagViews.get(i).performClick();
			}
		}
		View ok = fm.tagViews.get(0).getRootView().findViewById(R.id.btnOk);
		ok.performClick();

		assertTrue(TestEnv.waitFor(() -> fm.requireAdapter.getCount() == 1));
		View row = fm.requireAdapter.getView(0, null, null);
		assertEquals("求购企业股权", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("主营：融资服务咨询", ((TextView) row.findViewById(R.id.chief_function)).getText().toString());
		// the last filtered request the backend received (the unfiltered lists send none)
		assertEquals("2", lastSent("functions"));
	}

	@Test
	public void chosenRequireTypeSentAndListsWhatMatches() throws Exception {
		DemandFm fm = openFilter();
		View popup = fm.tagViews.get(0).getRootView();
		popup.findViewById(R.id.bsType).performClick();
		// the dialog starts with both types chosen: 项目合作 taken off, 股权求购 left
		Dialog types = ShadowDialog.getLatestDialog();
		ListView options = ((PullDownView) types.findViewById(R.id.idPullDownView)).getListView();
		options.getAdapter().getView(0, null, options).findViewById(R.id.layout_item).performClick();
		types.findViewById(R.id.active_right_btn).performClick();
		assertEquals("股权求购", ((BlossomSpinner) popup.findViewById(R.id.bsType)).getText());
		popup.findViewById(R.id.btnOk).performClick();

		assertTrue(TestEnv.waitFor(() -> fm.requireAdapter.getCount() == 1));
		View row = fm.requireAdapter.getView(0, null, null);
		assertEquals("求购企业股权", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("2", lastSent("requireTypes"));
	}

	@Test
	public void noRequireTypeChosenLeavesTheTypeEmpty() throws Exception {
		View popup = openFilter().tagViews.get(0).getRootView();
		popup.findViewById(R.id.bsType).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		ListView options = ((PullDownView) types.findViewById(R.id.idPullDownView)).getListView();
		for (int i = 0; i < 2; i++) {
			options.getAdapter().getView(i, null, options).findViewById(R.id.layout_item).performClick();
		}
		types.findViewById(R.id.active_right_btn).performClick();
		assertEquals("", ((BlossomSpinner) popup.findViewById(R.id.bsType)).getText());
	}

	@Test
	public void licenceRowWithNoKeyOpensItsOptions() throws Exception {
		View popup = openFilter().tagViews.get(0).getRootView();
		popup.findViewById(R.id.bsLicence).performClick();
		// the seeded card types have no options under them, so their rows start with an empty key
		Dialog licences = ShadowDialog.getLatestDialog();
		ListView rows = ((PullDownView) licences.findViewById(R.id.idPullDownView)).getListView();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.layout_item).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options != licences && options.isShowing());
		assertEquals("企业", ((TextView) options.findViewById(R.id.activity_title_view)).getText().toString());
	}
}

package com.zenvevel.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.adapter.trading.TrustPkgAdapter;
import com.zenvevel.android.fragments.registration.MyTrustList;
import com.zenvevel.android.fragments.registration.adapter.ApplyTrustAdapter;
import com.zenvevel.android.util.ui.BlossomCheckBox;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.MessageFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Subscribing to a financing package: from the package list, the package's detail with an amount
 * and the agreement, the subscribe screen with the trade password; the backend stand-in accepts it,
 * my trust list's subscriptions (also under 融资包) and my package subscriptions list it, and the detail
 * then offers that much less. The period shows in days.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSubscribeTest {

	static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 600 && !cond.call(); i++) {
			Thread.sleep(25);
			// The screen polls the subscription's state on a delay (GlobalState.getTrustWaitTime).
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
		assertTrue(cond.call());
	}

	static Fragment open(Intent intent) {
		PublicFmActivity activity = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	static ListView rows(Fragment f) {
		return ((PullDownView) f.getView().findViewById(R.id.idPullDownView)).getListView();
	}

	static ListAdapter adapter(ListView rows) {
		ListAdapter a = rows.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** What the detail offers, in ten-thousands, once it has built its view into its main layout. */
	static double available(final Fragment detail) throws Exception {
		final View content = detail.getView().findViewById(R.id.mainLayout);
		waitFor(() -> content.findViewById(R.id.pkg_trust_available) != null
				&& ((TextView) content.findViewById(R.id.pkg_trust_available)).length() > 0);
		String text = ((TextView) content.findViewById(R.id.pkg_trust_available)).getText().toString();
		return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
	}

	@Test
	public void placedSubscriptionIsListedAndLowersWhatCanBeBought() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The seeded member the second package is opened to (stubs/seed.json).
		TestEnv.login(app, "13800000002", "123456");

		// The package list, then the second package's detail.
		final PkgListFm list = (PkgListFm) open(new Intent(app, PublicFmActivity.class).putExtra("Class", PkgListFm.class));
		list.loadIfEmpty();
		final ListView pkgRows = rows(list);
		waitFor(() -> adapter(pkgRows) != null && adapter(pkgRows).getCount() > 1);
		pkgRows.performItemClick(null, 1, 1);
		Intent detailIntent = Shadows.shadowOf(app).getNextStartedActivity();
		Fragment detail = open(detailIntent);
		double before = available(detail);

		// 2 (ten-thousand yuan: 2 shares at 10,000.00) with the agreement ticked opens the subscribe screen.
		View content = detail.getView().findViewById(R.id.mainLayout);
		// the period in days (stubs/seed.json: 180), on the detail and the subscribe panel alike
		assertEquals("180天", ((TextView) content.findViewById(R.id.pkg_sum_duration)).getText().toString());
		((TextView) content.findViewById(R.id.pkg_trust_money)).setText("2");
		((BlossomCheckBox) content.findViewById(R.id.check)).setChecked(true);
		content.findViewById(R.id.btnGoto).performClick();
		Intent trustIntent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(PkgTrustFm.class, trustIntent.getSerializableExtra("Class"));
		final PkgTrustFm trust = (PkgTrustFm) open(trustIntent);
		waitFor(() -> trust.getView().findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE);
		assertEquals("180天", ((TextView) trust.getView().findViewById(R.id.financing_pkg_trust_financing_limits)).getText().toString());
		((TextView) trust.getView().findViewById(R.id.financing_pkg_trust_trust_password)).setText("888888");
		trust.getView().findViewById(R.id.btnGoto).performClick();

		// The accepted subscription's dialog (the amount in yuan); its OK opens my subscriptions.
		final String accepted = new MessageFormat(app.getString(R.string.financing_pkg_trust_success)).format(new String[] { "20000.00" });
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null
				&& accepted.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString()));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Intent mine = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(MyTrustList.class, mine.getSerializableExtra("Class"));

		// There, among the subscriptions (申购), it is listed, also under the 融资包 filter (RZB).
		final long trustId = trust.trustResult.getTrustId();
		final Fragment applies = open(mine);
		final Callable<Boolean> listed = () -> adapter(rows(applies)) instanceof ApplyTrustAdapter
				&& ((ApplyTrustAdapter) adapter(rows(applies))).getTrusts().stream().anyMatch(t -> t.getTrustId().equals("" + trustId));
		waitFor(listed);
		// its row reads 2 shares at the package's unit price
		ApplyTrustAdapter applied = (ApplyTrustAdapter) adapter(rows(applies));
		int at = 0;
		while (!applied.getTrusts().get(at).getTrustId().equals("" + trustId)) at++;
		View row = applied.getView(at, null, rows(applies));
		assertEquals("2 10,000.00", ((TextView) row.findViewById(R.id.trust_amount)).getText() + " " + ((TextView) row.findViewById(R.id.trust_price)).getText());
		int asked = TestEnv.receivedCount("/financingregistry/myapplytrust");
		applies.getView().findViewById(R.id.layout_all).performClick();
		Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.all_item_layout_pkg).performClick();
		waitFor(() -> TestEnv.receivedSince("/financingregistry/myapplytrust", asked).toString().contains("\"trustType\":\"RZB\""));
		waitFor(() -> listed.call() && ((ApplyTrustAdapter) adapter(rows(applies))).getTrusts().stream().allMatch(t -> "RZB".equals(t.getTrustType())));

		// My package subscriptions hold it.
		final MyPkgTrustListFm orders = (MyPkgTrustListFm) open(
				new Intent(app, PublicFmActivity.class).putExtra("Class", MyPkgTrustListFm.class));
		orders.ensureLoaded();
		final ListView orderRows = rows(orders);
		waitFor(() -> {
			if (!(adapter(orderRows) instanceof TrustPkgAdapter)) return false;
			TrustPkgAdapter a = (TrustPkgAdapter) adapter(orderRows);
			for (int i = 0; i < a.getCount(); i++) {
				if (a.getInfos().get(i).getTrustId() == trustId) return true;
			}
			return false;
		});

		// The detail, opened again, offers 2 less.
		assertEquals(before - 2, available(open(detailIntent)), 0.001);
	}
}

package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.fragments.reservation.AsgDetail;
import com.zenvevel.android.fragments.reservation.BookOrBuyEntrust;
import com.zenvevel.android.fragments.reservation.LookResult;
import com.zenvevel.android.util.text.TextFormatUtil;
import com.zenvevel.android.util.ui.PayConfirmDialog;
import com.zenvevel.android.view.PublicFmActivity;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Booking: shares booked from a package's detail page are placed at the backend, the result names them, and they show in my trust list. */
@RunWith(RobolectricTestRunner.class)
public class MemberBookingTest {

	/** Logged in, the seed's packages back, the form opened from package asgId's detail page. */
	private static PublicFmActivity openEntrust(final Application app, String asgId) throws Exception {
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// The seed's packages back: every run books 10 of the 1000 shares the shared stand-in holds.
		new URL("http://127.0.0.1:8082/stub/reseed?list=tepackages").openStream().close();
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", AsgDetail.class).putExtra("asgId", asgId);
		final PublicFmActivity detail = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE;
			}
		}));
		detail.findViewById(R.id.btnRight).performClick();
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next = shadowOf(app).peekNextStartedActivity();
				return next != null && BookOrBuyEntrust.class.equals(next.getSerializableExtra("Class"));
			}
		}));

		return TestEnv.startNext(PublicFmActivity.class);
	}

	/** The terms ticked where they show, paid with the trade password; the result page. */
	private static PublicFmActivity pay(final Application app, final PublicFmActivity entrust) throws Exception {
		assertEquals("10", ((TextView) entrust.findViewById(R.id.et_count)).getText().toString());
		View check = entrust.findViewById(R.id.check);
		assertTrue(check.isShown());
		check.performClick();
		// The pay button asks for the trade password once the member's accounts (17) are in.
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				entrust.findViewById(R.id.btnGoto).performClick();
				return ShadowDialog.getLatestDialog() instanceof PayConfirmDialog;
			}
		}));
		Dialog pay = ShadowDialog.getLatestDialog();
		((TextView) pay.findViewById(R.id.pwd)).setText("888888");
		pay.findViewById(R.id.btnRight).performClick();
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next = shadowOf(app).peekNextStartedActivity();
				return next != null && LookResult.class.equals(next.getSerializableExtra("Class"));
			}
		}));

		return TestEnv.startNext(PublicFmActivity.class);
	}

	@Test
	public void bookingPlacedShowsInMyTrustList() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// The result page names the shares booked, and the hours and the remainder to pay (10 of 1,000.00, no deposit);
		// its "complete" opens my trust list on the bookings.
		PublicFmActivity result = pay(app, openEntrust(app, "503"));
		assertEquals("操作成功，申请10份", ((TextView) result.findViewById(R.id.operate_note)).getText().toString());
		assertEquals("请在24小时内支付剩余款项" + TextFormatUtil.formatDecimal(10000) + "元。", ((TextView) result.findViewById(R.id.state_note)).getText().toString());
		result.findViewById(R.id.complete).performClick();
		PublicFmActivity trusts = TestEnv.startNext(PublicFmActivity.class);
		final MyTrustList fm = (MyTrustList) trusts.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(TestEnv.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fm.bookAdapter != null && fm.bookAdapter.getCount() > 0;
			}
		}));
		View row = fm.bookAdapter.getView(0, null, null);
		assertEquals("城西资产包B", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("10", ((TextView) row.findViewById(R.id.book_count)).getText().toString());
	}

	@Test
	public void subscriptionPaidShowsItsResult() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PublicFmActivity entrust = openEntrust(app, "501");
		int before = TestEnv.receivedCount("/member/tepackage/trust");
		TextView note = pay(app, entrust).findViewById(R.id.operate_note);
		assertEquals(1, TestEnv.receivedSince("/member/tepackage/trust", before).length());
		assertTrue(TestEnv.waitFor(() -> "认购成功，认购10份".equals(note.getText().toString())));
	}
}

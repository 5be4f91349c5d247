package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.reservation.PresetTrustResult;
import com.zenvevel.android.request.PackageRequester;
import com.zenvevel.android.util.crypto.PasswordEncrypter;
import com.zenvevel.android.util.ui.PayConfirmDialog;
import com.zenvevel.android.view.PublicFmActivity;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My trust list, bookings: a booking's detail pays it in full once the terms are agreed. */
@RunWith(RobolectricTestRunner.class)
public class MemberBookingPayTest {

	/**
	 * Logs the member in, places a booking of 10 shares of package 503 as the booking screen places it (431)
	 * and taps its row in my trust list; returns the booking's id (its detail is the next screen).
	 */
	static String placeBookingAndTapIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// The seed's packages back: every run books 10 of the 1000 shares the shared stand-in holds.
		new URL("http://127.0.0.1:8082/stub/reseed?list=tepackages").openStream().close();
		final Message[] placed = new Message[1];
		new PackageRequester(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				placed[0] = Message.obtain(msg);
			}
		}, 1).submitPresetMembers("503", "1001", "10", "5031", "0", "1", "", "lily", PasswordEncrypter.encrypt("888888"));
		assertTrue(TestEnv.waitFor(() -> placed[0] != null));
		final String id = ((PresetTrustResult) placed[0].obj).getId();

		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MyTrustList.class);
		PublicFmActivity listScreen = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		final MyTrustList list = (MyTrustList) listScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		final int[] row = { -1 };
		assertTrue(TestEnv.waitFor(() -> {
			for (int i = 0; list.bookAdapter != null && i < list.bookAdapter.getCount(); i++) {
				row[0] = id.equals(list.bookAdapter.getTrustAt(i).getId()) ? i : row[0];
			}
			return row[0] >= 0;
		}));
		new TrustItemClickListener(list).onItemClick(null, null, row[0], 0);
		return id;
	}

	@Test
	public void bookingIsPaidFromItsDetail() throws Exception {
		final String id = placeBookingAndTapIt();

		final PublicFmActivity detail = TestEnv.startNext(PublicFmActivity.class);
		// The member's accounts (17) are in once the loading dialog is gone.
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		detail.findViewById(R.id.btnRight).performClick();
		Dialog terms = ShadowDialog.getLatestDialog();
		terms.findViewById(R.id.check).performClick();
		terms.findViewById(R.id.btnRight).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals(PayConfirmDialog.class, pay.getClass());
		((TextView) pay.findViewById(R.id.pwd)).setText("888888");
		pay.findViewById(R.id.btnRight).performClick();
		assertTrue(TestEnv.waitFor(() -> TestEnv.received("/member/tepackage/presetpayHttps").contains("\"" + id + "\"")));
	}
}

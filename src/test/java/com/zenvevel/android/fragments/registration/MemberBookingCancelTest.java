package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertTrue;

import android.app.Application;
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
import com.zenvevel.android.view.PublicFmActivity;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A booking's detail (from my trust list) cancels it at the backend (436) and closes on the backend's answer. */
@RunWith(RobolectricTestRunner.class)
public class MemberBookingCancelTest {

	@Test
	public void bookingIsCancelledFromItsDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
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
		final PublicFmActivity detail = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		detail.findViewById(R.id.btnLeft).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertTrue(TestEnv.waitFor(() -> TestEnv.received("/member/qyb/tepackage/trustHttps").contains("\"" + id + "\"")));
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null
				&& "预约已取消".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString())));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(detail.isFinishing());
	}
}

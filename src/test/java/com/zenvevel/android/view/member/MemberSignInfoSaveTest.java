package com.zenvevel.android.view.member;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My member info, signing info (certified members): the contact details entered are saved to the backend. */
@RunWith(RobolectricTestRunner.class)
public class MemberSignInfoSaveTest {

	@Test
	public void signInfoIsSaved() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MemberInfoFm.class);
		final PublicFmActivity info = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> info.findViewById(R.id.settings_sign_info).getVisibility() == View.VISIBLE));
		info.findViewById(R.id.settings_sign_info).performClick();

		PublicFmActivity sign = TestEnv.startNext(PublicFmActivity.class);
		// The stored signing info (5) is in once the loading dialog is gone.
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		((BlossomSpinner) sign.findViewById(R.id.cell)).setText("13900000009");
		((BlossomSpinner) sign.findViewById(R.id.addr)).setText("陆家嘴环路8号");
		// what the backend received after the click, not an earlier run's save
		int before = TestEnv.receivedCount("/member/signHttps");
		sign.findViewById(R.id.active_right_btn).performClick();
		assertTrue(TestEnv.waitFor(() -> TestEnv.receivedSince("/member/signHttps", before).toString().contains("陆家嘴环路8号")));
	}
}

package com.zenvevel.android.view.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.member.account.MemberSignInfoForm;
import com.zenvevel.android.request.MemberCall;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.view.PublicFmActivity;

import org.json.JSONArray;
import org.json.JSONObject;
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
		TestEnv.login(RuntimeEnvironment.getApplication(), TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		PublicFmActivity sign = open();
		((BlossomSpinner) sign.findViewById(R.id.cell)).setText("13900000009");
		((BlossomSpinner) sign.findViewById(R.id.addr)).setText("陆家嘴环路8号");
		// what the backend received after the click, not an earlier run's save
		int before = TestEnv.receivedCount("/member/signHttps");
		sign.findViewById(R.id.active_right_btn).performClick();
		assertTrue(TestEnv.waitFor(() -> TestEnv.receivedSince("/member/signHttps", before).toString().contains("陆家嘴环路8号")));
	}

	/** A stored typed area is sent again as the area when the info is saved without picking a city. */
	@Test
	public void storedAreaIsKeptOnSave() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "13800000002", TestEnv.MEMBER_PASSWORD);
		// 王明's signing info with a typed area, saved as the screen saves it
		MemberSignInfoForm stored = new MemberSignInfoForm();
		stored.setMobile("13800000002");
		stored.setAddress("中关村大街1号");
		stored.setArea("海淀区");
		final Message[] reply = new Message[1];
		new MemberCall(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = Message.obtain(msg);
			}
		}, 1).setSignInfo(stored);
		assertTrue(TestEnv.waitFor(() -> reply[0] != null));

		PublicFmActivity sign = open();
		((BlossomSpinner) sign.findViewById(R.id.addr)).setText("中关村大街2号");
		int before = TestEnv.receivedCount("/member/signHttps");
		sign.findViewById(R.id.active_right_btn).performClick();
		final JSONObject[] saved = new JSONObject[1];
		assertTrue(TestEnv.waitFor(() -> {
			JSONArray sent = TestEnv.receivedSince("/member/signHttps", before);
			saved[0] = sent.length() > 0 ? sent.getJSONObject(0).getJSONObject("params") : null;
			return saved[0] != null;
		}));
		assertEquals("中关村大街2号 海淀区", saved[0].optString("address") + " " + saved[0].optString("area"));
		assertFalse(saved[0].has("city"));
	}

	/** The signing info screen opened from my member info, its stored info (5) in. */
	private static PublicFmActivity open() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MemberInfoFm.class);
		final PublicFmActivity info = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> info.findViewById(R.id.settings_sign_info).getVisibility() == View.VISIBLE));
		info.findViewById(R.id.settings_sign_info).performClick();

		PublicFmActivity sign = TestEnv.startNext(PublicFmActivity.class);
		// The stored signing info (5) is in once the loading dialog is gone.
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		return sign;
	}
}

package com.zenvevel.android.view.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * An organisation's profile: my member info opens the organisation form, filled from the backend (4)
 * with the unit types and trades of the dictionary (101), and saved back (13).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberOrgProfileSaveTest {

	@Test
	public void organisationProfileIsSaved() throws Exception {
		PublicFmActivity org = openFilled();
		((Spinner) org.findViewById(R.id.business_spinner)).setSelection(1);
		// only the saves received after the click, not those of an earlier run
		int before = TestEnv.receivedCount("/member/infoHttps");
		org.findViewById(R.id.active_right_btn).performClick();

		JSONObject saved = savedSince(before);
		assertEquals("18982 5000 总经理", saved.getString("business") + " " + saved.getString("regCapital") + " " + saved.getString("job"));
		// the certificate's code and legal person, shown and sent back
		assertEquals("91310000MA1FL0001X 赵臻", saved.getString("orgCode") + " " + saved.getString("legal"));
	}

	/** The camera opened for the avatar and cancelled leaves no photo: the profile is saved without one. */
	@Test
	public void profileIsSavedAfterCameraCancelled() throws Exception {
		PublicFmActivity org = openFilled();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the camera's photo needs the card
		org.findViewById(R.id.member_head_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DialogFragment) org.getSupportFragmentManager().findFragmentByTag("imageDialog")).getDialog().findViewById(R.id.btn_1).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(org).getNextStartedActivityForResult();
		camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()) ? camera : shadowOf(org).getNextStartedActivityForResult();
		shadowOf(org).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		int before = TestEnv.receivedCount("/member/infoHttps");
		org.findViewById(R.id.active_right_btn).performClick();
		assertFalse(savedSince(before).has("memberImgage"));
	}

	/** The organisation form of 臻汇资产 opened from my member info, filled in and ready to submit. */
	private static PublicFmActivity openFilled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "13800000004", TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MemberInfoFm.class);
		PublicFmActivity info = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		info.findViewById(R.id.settings_basic_info).performClick();

		final PublicFmActivity org = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(TestEnv.waitFor(() -> org.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE));
		assertEquals("13800000004", ((TextView) org.findViewById(R.id.passport)).getText().toString());
		String[][] fields = { { "" + R.id.reg_capital, "5000" }, { "" + R.id.org_contact_person, "赵臻" }, { "" + R.id.position, "总经理" },
				{ "" + R.id.org_contact_person_mobile, "13800000004" }, { "" + R.id.telephone, "021-60000000" }, { "" + R.id.fax, "021-60000001" },
				{ "" + R.id.office_address, "陆家嘴环路1号" } };
		for (String[] field : fields) {
			((TextView) org.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
		}
		return org;
	}

	/** The profile save with the form's address that the backend received after the given count. */
	private static JSONObject savedSince(int before) throws Exception {
		final JSONObject[] saved = new JSONObject[1];
		assertTrue(TestEnv.waitFor(() -> {
			JSONArray sent = TestEnv.receivedSince("/member/infoHttps", before);
			for (int i = 0; i < sent.length(); i++) {
				JSONObject params = sent.getJSONObject(i).getJSONObject("params");
				saved[0] = "陆家嘴环路1号".equals(params.optString("address")) ? params : saved[0];
			}
			return saved[0] != null;
		}));
		return saved[0];
	}
}

package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * JGT account passwords (the step after the certificate): a login password equal to the execution
 * password is refused on the screen; two different ones are set at the backend (259) and the
 * activation way comes next.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberSetAccountPwdTest {

	@Test
	public void passwordsAreSet() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", SetAccountPwdFm.class);
		PublicFmActivity pwd = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();

		((TextView) pwd.findViewById(R.id.pwd_login)).setText("123456");
		((TextView) pwd.findViewById(R.id.pwd_transfer)).setText("123456");
		pwd.findViewById(R.id.btnGoto).performClick();
		assertEquals(app.getString(R.string.pwd_same_tip),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());

		// The seeded passwords again (login 123456, execution 888888): other tests rely on them.
		((TextView) pwd.findViewById(R.id.pwd_transfer)).setText("888888");
		pwd.findViewById(R.id.btnGoto).performClick();
		assertTrue(TestEnv.waitFor(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && ChooseActiveWayFm.class.equals(next.getSerializableExtra("Class"));
		}));
		JSONArray sent = new JSONObject(TestEnv.received("/member/super/setpwd")).getJSONArray("received");
		JSONObject form = sent.getJSONObject(sent.length() - 1).getJSONObject("params");
		assertEquals("123456", form.getString("loginPwd"));
		assertEquals("888888", form.getString("transferPwd"));
		assertEquals("lily", form.getString("accountNumber"));
	}
}

/*
 * Logs in the test member, opens CertPwdFm in PublicFmActivity, and submits the two JGT passwords,
 * each with a confirmation: first with a login confirmation that differs, then with a matching
 * one. It then reads back the form the backend stub recorded for /member/super/setpwd and closes
 * the screen with the next step's button.
 */
package com.zenvevel.android.view.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
 * JGT passwords asked before a trade (login and execution password, each typed twice): a confirmation
 * that differs is refused and cleared; matching ones are set at the backend (259) and the screen
 * shows the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCertPwdTest {

	private static TextView field(PublicFmActivity a, int id) {
		return (TextView) a.findViewById(id);
	}

	@Test
	public void passwordsAreSet() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", CertPwdFm.class);
		final PublicFmActivity pwd = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();

		// The seeded passwords again (login 123456, execution 888888): other tests rely on them.
		field(pwd, R.id.jgt_pwd_login_set).setText("123456");
		// The swapped last two digits make the login confirmation differ from 123456 while the
		// execution pair matches, so only the login mismatch can raise the dialog.
		field(pwd, R.id.jgt_pwd_login_confirm).setText("123465");
		field(pwd, R.id.jgt_pwd_transfer_set).setText("888888");
		field(pwd, R.id.jgt_pwd_transfer_confirm).setText("888888");
		pwd.findViewById(R.id.active_right_btn).performClick();
		assertEquals(app.getString(R.string.repwd_pwd_not_equal),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		// The mismatched confirmation is expected to be emptied, which is why it is typed again
		// below.
		assertEquals("", field(pwd, R.id.jgt_pwd_login_confirm).getText().toString());

		field(pwd, R.id.jgt_pwd_login_confirm).setText("123456");
		pwd.findViewById(R.id.active_right_btn).performClick();
		// Success shows once the password fields have left the layout and the content text reads
		// the activation reminder; waitFor polls until both hold.
		assertTrue(TestEnv.waitFor(() -> pwd.findViewById(R.id.jgt_pwd_login_set) == null
				&& app.getString(R.string.jgt_activate_rem).equals(field(pwd, R.id.content).getText().toString())));
		JSONArray sent = new JSONObject(TestEnv.received("/member/super/setpwd")).getJSONArray("received");
		// Takes the newest entry of the stub's received list, which is the submit just made.
		JSONObject form = sent.getJSONObject(sent.length() - 1).getJSONObject("params");
		assertEquals("123456", form.getString("loginPwd"));
		assertEquals("888888", form.getString("transferPwd"));

		pwd.findViewById(R.id.btn).performClick();
		assertTrue(pwd.isFinishing());
	}
}

package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A friend's request to help activate his JGT account (a to-do from a chat link): the helper pays it. */
@RunWith(RobolectricTestRunner.class)
public class MemberToDoMatterTest {

	@Test
	public void helperTransfersForTheApplicant() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new URL("http://127.0.0.1:8082/stub/reseed?list=applies").openStream().close(); // the seeded apply A1 pending again
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", ToDoMattersDetailFm.class)
				.putExtra("applyId", "A1");
		final PublicFmActivity todo = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		// The apply (384) names the applicant; the helper's accounts (3) fill the paying account.
		assertTrue(TestEnv.waitFor(() -> "13800000002".equals(text(todo, R.id.member_id)) && text(todo, R.id.regulated_account).length() > 0));

		((TextView) todo.findViewById(R.id.cert_name_fill)).setText("王明");
		((TextView) todo.findViewById(R.id.cert_no)).setText("110108198808084568");
		todo.findViewById(R.id.get_security).performClick();
		assertTrue(TestEnv.waitFor(() -> text(todo, R.id.send_tip).endsWith(TestEnv.MEMBER_MOBILE)));
		String sms;
		try (InputStream in = new URL("http://127.0.0.1:8082/stub/sms?mobile=" + TestEnv.MEMBER_MOBILE).openStream()) {
			sms = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		((TextView) todo.findViewById(R.id.security_pwd)).setText(sms.replaceAll(".*\"code\":\"?(\\w+).*", "$1"));
		((TextView) todo.findViewById(R.id.trans_pwd)).setText("888888");
		// what the backend received after the click, not an earlier run's transfer
		int before = TestEnv.receivedCount("/member/super/superTransferForActive");
		todo.findViewById(R.id.btnOk).performClick();
		assertTrue(TestEnv.waitFor(() -> TestEnv.receivedSince("/member/super/superTransferForActive", before).toString().contains("A1")));
		// the reply's message in the success dialog
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_content)).getText().toString().contains("王明")));
	}

	private static String text(PublicFmActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

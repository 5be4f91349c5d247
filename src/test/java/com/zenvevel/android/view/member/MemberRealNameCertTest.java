package com.zenvevel.android.view.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My member info: a certified member is offered her real-name certification, which shows what the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class MemberRealNameCertTest {

	/** The real-name certification the member info of a certified member opens, once its table is in. */
	private static PublicFmActivity certification(String mobile) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, mobile, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MemberInfoFm.class);
		final PublicFmActivity info = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		// The JGT steps (256) tell that the certification passed.
		assertTrue(TestEnv.waitFor(() -> info.findViewById(R.id.settings_real_cert).getVisibility() == View.VISIBLE));
		info.findViewById(R.id.settings_real_cert).performClick();

		final PublicFmActivity cert = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(TestEnv.waitFor(() -> cert.findViewById(R.id.cert_info_table).getVisibility() == View.VISIBLE));
		return cert;
	}

	private static String text(PublicFmActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void certifiedMemberSeesHerCertification() throws Exception {
		PublicFmActivity cert = certification(TestEnv.MEMBER_MOBILE);
		assertEquals("李丽", text(cert, R.id.cert_name_value));
		assertEquals("310101199001011234", text(cert, R.id.cert_card_or_legal_value));
	}

	/** An organisation's certification shows its organisation code and its legal person instead of a card. */
	@Test
	public void organisationSeesItsCodeAndLegalPerson() throws Exception {
		PublicFmActivity cert = certification("13800000004");
		assertEquals("臻汇资产", text(cert, R.id.cert_name_value));
		assertEquals(View.VISIBLE, cert.findViewById(R.id.middleRow).getVisibility());
		assertEquals("91310000MA1FL0001X", text(cert, R.id.cert_code_value));
		assertEquals(cert.getString(R.string.cert_legal_person), text(cert, R.id.cert_card_or_legal));
		assertEquals("赵臻", text(cert, R.id.cert_card_or_legal_value));
	}
}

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

	@Test
	public void certifiedMemberSeesHerCertification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", MemberInfoFm.class);
		final PublicFmActivity info = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		// The JGT steps (256) tell that the certification passed.
		assertTrue(TestEnv.waitFor(() -> info.findViewById(R.id.settings_real_cert).getVisibility() == View.VISIBLE));
		info.findViewById(R.id.settings_real_cert).performClick();

		final PublicFmActivity cert = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(TestEnv.waitFor(() -> cert.findViewById(R.id.cert_info_table).getVisibility() == View.VISIBLE));
		assertEquals("李丽", ((TextView) cert.findViewById(R.id.cert_name_value)).getText().toString());
		assertEquals("310101199001011234", ((TextView) cert.findViewById(R.id.cert_card_or_legal_value)).getText().toString());
	}
}

/*
 * Drives the JGT activation screen for a logged-in member and checks that the organisation kind
 * alone decides whether an empty organisation code is accepted. The name and legal-person fields
 * are filled and the code is left empty. Kind 0 and then kind 1 are picked, and each pick is
 * followed by a Goto click whose answer shownMessage reads from the latest dialog.
 */
package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.util.ui.BlossomSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The JGT certificate of an organisation: a legal-person enterprise (企业法人) must give its
 * organisation code, other kinds may leave it out and go on to the next check (the photos).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberOrgCertRulesTest {

	/**
	 * Idling the main looper first runs what the click posted, so the dialog that click opens is
	 * the one read.
	 */
	private static String shownMessage() {
		ShadowLooper.idleMainLooper();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void organisationCodeNeededForEnterprises() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, "13800000004", TestEnv.MEMBER_PASSWORD);
		JGTActiveActivity activity = Robolectric.buildActivity(JGTActiveActivity.class).setup().get();
		// The loading dialog opened on setup must close first, so the dialogs read later are the
		// ones the Goto clicks open.
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		TextView orgCode = (TextView) activity.findViewById(R.id.org_no);
		((TextView) activity.findViewById(R.id.org_name)).setText("臻汇资产管理");
		((TextView) activity.findViewById(R.id.org_legalman)).setText("赵臻臻");
		// With the code empty, only the chosen kind decides whether Goto stops at the code check.
		orgCode.setText("");

		// The first kind (org_type.xml) is the enterprise.
		BlossomSpinner kind = (BlossomSpinner) activity.findViewById(R.id.org_property);
		kind.onItemClick(null, null, 0, 0);
		// For the enterprise kind, the hint marks the field as one that must be filled.
		assertEquals(app.getString(R.string.need_fill), orgCode.getHint().toString());
		activity.findViewById(R.id.btnGoto).performClick();
		assertEquals(app.getString(R.string.tips_org_code), shownMessage());

		// Kind 1 is not the enterprise, so the same empty code passes and the next check asks for
		// photos.
		kind.onItemClick(null, null, 1, 1);
		assertEquals(app.getString(R.string.alternative_fill), orgCode.getHint().toString());
		activity.findViewById(R.id.btnGoto).performClick();
		assertEquals(app.getString(R.string.choose_imgs), shownMessage());
	}
}

package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The JGT activation's first step, for a person with an identity card: the name fills the short
 * name; a number whose check character is wrong is refused, the right one passes on to the next
 * check (the photos).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberIdCardCheckTest {

	private static String shownMessage() {
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void identityCardNumberMustCheck() {
		Application app = RuntimeEnvironment.getApplication();
		JGTActiveActivity activity = Robolectric.buildActivity(JGTActiveActivity.class).setup().get();
		SubmitCertInfoFm fm = (SubmitCertInfoFm) activity.getSupportFragmentManager().findFragmentByTag("STEP_1");
		// the step's own requests (member and certificate info) answer before the fields are typed
		TestEnv.waitForReplies();
		// The first card type is the identity card (cert_type.xml).
		fm.personalViews.nameEdit.setText("张三丰");
		// A name within the short name's width fills it and locks it.
		assertEquals("张三丰", fm.personalViews.shortNameEdit.getText().toString());
		assertFalse(fm.personalViews.shortNameEdit.isEnabled());

		fm.personalViews.cardNoEdit.setText("110105194912310021");
		activity.findViewById(R.id.btnGoto).performClick();
		assertEquals(app.getString(R.string.tips_err_id), shownMessage());

		fm.personalViews.cardNoEdit.setText("11010519491231002X");
		activity.findViewById(R.id.btnGoto).performClick();
		assertEquals(app.getString(R.string.choose_imgs), shownMessage());
	}
}

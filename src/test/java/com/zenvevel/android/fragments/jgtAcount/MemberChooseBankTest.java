/*
 * Drives the bank chooser against the backend stubs. A logged-in member opens the card form and
 * taps the bank row. The chooser activity started for a result is rebuilt from that same intent,
 * and a listed bank is picked and confirmed. Its result intent is then fed back to the form, whose
 * bank field must show the picked bank's name.
 */
package com.zenvevel.android.fragments.jgtAcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** JGT activation by bank card: the bank chooser lists the backend's banks (258); the one picked shows on the card form. */
@RunWith(RobolectricTestRunner.class)
public class MemberChooseBankTest {

	@Test
	public void pickedBankShowsOnTheCardForm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", ChooseActiveWayFm.class)
				.putExtra("currChoosen", 0);
		PublicFmActivity choose = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		choose.findViewById(R.id.layout_choose_bank).performClick();

		IntentForResult asked = shadowOf(choose).getNextStartedActivityForResult();
		// The tap may start other activities for a result first, so requests are taken off the
		// queue until one names ChooseAssociatedBankFm as its Class extra.
		while (!ChooseAssociatedBankFm.class.equals(asked.intent.getSerializableExtra("Class"))) {
			asked = shadowOf(choose).getNextStartedActivityForResult();
		}
		PublicFmActivity banks = Robolectric.buildActivity(PublicFmActivity.class, asked.intent).setup().get();
		final ViewGroup list = (ViewGroup) banks.findViewById(R.id.bankList);
		// The list must hold at least two rows, because the second row (index 1) is the one picked
		// below.
		assertTrue(TestEnv.waitFor(() -> list.getChildCount() > 1));
		list.getChildAt(1).findViewById(R.id.layout_bank).performClick(); // NYYH in stubs/seed.json
		banks.findViewById(R.id.btnGoto).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());

		// receiveResult delivers the chooser's result to the form as if it had returned for that
		// request, so the form gets the bank without a real activity stack.
		shadowOf(choose).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		assertEquals("中国农业银行", ((TextView) choose.findViewById(R.id.bank)).getText().toString());
	}
}

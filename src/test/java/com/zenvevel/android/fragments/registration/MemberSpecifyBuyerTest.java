/*
 * Adds one specified buyer to a rights transfer. The test opens the specify-buyer screen directly,
 * switches it to specified buyers and opens the add screen. There it searches a member by mobile
 * and adds the member found. Because Robolectric does not return activity results, the add
 * screen's result intent is passed back to the first screen with the intent captured before the
 * add screen was built. The test then checks the single buyer row that screen shows.
 */
package com.zenvevel.android.fragments.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rights transfer's specified buyers: a member found by mobile (314) is added to the list. */
@RunWith(RobolectricTestRunner.class)
public class MemberSpecifyBuyerTest {

	@Test
	public void buyerFoundByMobileIsAdded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// The holding id and the empty pledge id list are the extras the screen is started with,
		// used as they stand.
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", SpecifyBuyer.class)
				.putExtra("holdBlossomId", "lily").putExtra("pledgeBlossomIds", "");
		PublicFmActivity specify = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		// The specify option is chosen before btn_add, whose click records the add screen's
		// intent.
		specify.findViewById(R.id.layout_specify).performClick();
		specify.findViewById(R.id.btn_add).performClick();

		// peek leaves the intent queued so that startNext can still build the add screen from it;
		// the peeked intent is kept to match receiveResult later.
		Intent addIntent = shadowOf(app).peekNextStartedActivity();
		final PublicFmActivity add = TestEnv.startNext(PublicFmActivity.class);
		EditText mobile = (EditText) add.findViewById(R.id.editTextName);
		mobile.setText("13800000002");
		// Firing IME_ACTION_SEARCH on the field starts the lookup the way the keyboard's search
		// key would.
		mobile.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The buyer block turns visible when the lookup reply has been shown, so the name is read
		// only after that.
		assertTrue(TestEnv.waitFor(() -> add.findViewById(R.id.layout_buyer).getVisibility() == View.VISIBLE));
		assertEquals("王明", ((TextView) add.findViewById(R.id.name)).getText().toString());
		add.findViewById(R.id.btn_add).performClick();

		// RESULT_OK is given explicitly and only the data intent is taken from the add screen.
		shadowOf(specify).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		LinearLayout buyers = (LinearLayout) specify.findViewById(R.id.layout_buyer_list);
		// Exactly one child shows that the returned buyer became one row and nothing else was
		// added.
		assertEquals(1, buyers.getChildCount());
		assertEquals("王明", ((TextView) buyers.getChildAt(0).findViewById(R.id.name)).getText().toString());
	}
}

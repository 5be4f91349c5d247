/*
 * Books for another member chosen by mobile. The test logs in and opens the booking-member screen,
 * then picks "others". With no member chosen yet, that opens the member search, where a mobile is
 * searched and the found member added. The add screen's result is handed back by hand, and the
 * test checks that the chosen member is stored in GlobalState.currentSellee and shown by name.
 */
package com.zenvevel.android.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Booking for another member: the member found by mobile (437) and confirmed (438) becomes the one booked for. */
@RunWith(RobolectricTestRunner.class)
public class MemberGuideBookingMemberTest {

	/**
	 * currentSellee is static, so clearing it after the test keeps the chosen member from reaching
	 * other tests in the same process.
	 */
	@After
	public void clearSellee() {
		GlobalState.currentSellee = null;
	}

	@Test
	public void memberFoundByMobileIsChosen() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		// Cleared before opening the screen too, since the automatic search depends on nobody
		// being chosen.
		GlobalState.currentSellee = null;
		// bookType 0 is passed as it stands.
		Intent intent = new Intent(app, PublicFmActivity.class).putExtra("Class", BookMemberFm.class).putExtra("bookType", 0);
		PublicFmActivity book = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		book.findViewById(R.id.layout_others).performClick();
		// With nobody chosen yet, the member search opens by itself.
		assertTrue(TestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		// Peeking leaves the intent queued for startNext; the same intent is needed for
		// receiveResult.
		Intent addIntent = shadowOf(app).peekNextStartedActivity();
		final PublicFmActivity add = TestEnv.startNext(PublicFmActivity.class);
		EditText mobile = (EditText) add.findViewById(R.id.editTextName);
		mobile.setText("13800000002");
		// The search action starts the lookup the way the keyboard's search key would.
		mobile.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(TestEnv.waitFor(() -> add.findViewById(R.id.layout_member).getVisibility() == View.VISIBLE));
		assertEquals("王明", ((TextView) add.findViewById(R.id.name)).getText().toString());
		add.findViewById(R.id.btn_add).performClick();
		// Waiting until the add screen is finishing means its result intent has been set before it
		// is read.
		assertTrue(TestEnv.waitFor(() -> add.isFinishing()));

		// Robolectric does not deliver results, so RESULT_OK and the add screen's data go back by
		// hand; the screen then stores the member, checked here by mobile.
		shadowOf(book).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		assertEquals("13800000002", GlobalState.currentSellee.getMobile());
		assertEquals("王明", ((TextView) book.findViewById(R.id.name)).getText().toString());
	}
}

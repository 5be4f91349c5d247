/*
 * Searches members by name on SearchFriendFromDBFm and checks that the reply lists the member. The
 * address-book prompt is answered first, and the test waits for the fragment's adapter before
 * typing. shows walks a view tree depth-first to find a TextView with exactly the given text.
 */
package com.zenvevel.android.view.myfriend;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search members: the address-book consent declined, a name searched lists the matching member. */
@RunWith(RobolectricTestRunner.class)
public class FriendsSearchMembersTest {

	/** Whether a TextView under root shows text. */
	static boolean shows(View root, String text) {
		// A TextView matches only on exact equality of its whole text; a partial match does not
		// count.
		if (root instanceof TextView) {
			return text.equals(((TextView) root).getText().toString());
		}
		// The instanceof test in the condition keeps plain Views out, so for a leaf that is no
		// TextView the loop never runs and the result is false.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			// The walk stops at the first child subtree that matches.
			if (shows(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void nameFindsMember() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.login(app, TestEnv.MEMBER_MOBILE, TestEnv.MEMBER_PASSWORD);
		Intent open = new Intent(app, PublicFmActivity.class).putExtra("Class", SearchFriendFromDBFm.class);
		PublicFmActivity screen = Robolectric.buildActivity(PublicFmActivity.class, open).setup().get();
		SearchFriendFromDBFm search = (SearchFriendFromDBFm) screen.getSupportFragmentManager().getFragments().get(0);

		// Setup raises the address-book prompt at once; its right button answers it, and the
		// adapter exists only after that.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
		assertTrue(TestEnv.waitFor(() -> search.adapter != null));

		EditText name = (EditText) screen.findViewById(R.id.editTextName);
		name.setText("王明");
		// IME_ACTION_SEARCH starts the search the way the keyboard's search key does.
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		// the search's own reply (229), not the rows of the list shown before it
		assertTrue(TestEnv.waitFor(() -> search.memberResult != null && shows(search.getView(), "王明")));
		// The request sent to /member/data must carry the searched name.
		assertTrue(TestEnv.received("/member/data").contains("王明"));
	}
}

/*
 * Logs in the member and walks from the menu's chat tab to my invitations, then finds the pending
 * invitation from INVITER by searching the tab's view tree for that text. Accepting must move the
 * row to tab 2, select that tab and put INVITER_ID in ChatManager.myFriends. Refusing must move it
 * to tab 1, select that tab and send state 2 for invitation 801. openInvitations reseeds the
 * stub's invites first, so each test finds the invitation pending.
 */
package com.zenvevel.android.view.myfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.myfriend.FriendGroup;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.view.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

/** An invitation accepted in my invitations moves to the accepted tab and into the friend list; a refused one to the refused tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendsInvitationTest {

	/** The seed's pending invitation to member 1001: from 陈晨 (member 1003). */
	static final String INVITER = "陈晨";
	/**
	 * Compared against MemberData.getMemberId while isFriend walks every friend group.
	 */
	static final long INVITER_ID = 1003;

	/** The list row under root that shows text, or null. */
	static View row(View root, String text) {
		// A depth-first search in which a TextView whose text equals the given text is itself the
		// match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View child = ((ViewGroup) root).getChildAt(i);
				if (row(child, text) != null) {
					// A child whose subtree holds the text is returned right away if it has a
					// right_btn_1 anywhere below it or is no ViewGroup; otherwise the search goes
					// one level deeper inside that child.
					return child.findViewById(R.id.right_btn_1) != null || !(child instanceof ViewGroup) ? child : row(child, text);
				}
			}
		}
		// Returns null when the text is nowhere under root, which the wait conditions use to see a
		// row leave a tab.
		return null;
	}

	static boolean isFriend(long memberId) {
		for (FriendGroup group : ChatManager.myFriends.getGroups()) {
			for (MemberData friend : group.getFriends()) {
				if (friend.getMemberId() == memberId) {
					return true;
				}
			}
		}
		return false;
	}

	/** The member logged in, then chat tab -> friends -> my invitations. */
	static MyInvitedTabsFragmentActivity openInvitationsOf(String account) throws Exception {
		TestEnv.login(RuntimeEnvironment.getApplication(), account, TestEnv.MEMBER_PASSWORD);
		MenuActivity menu = TestEnv.launchMenu();
		menu.findViewById(R.id.tab_r).performClick();
		assertTrue(TestEnv.waitFor(() -> menu.findViewById(R.id.invite) != null));
		menu.findViewById(R.id.invite).performClick();
		return TestEnv.startNext(MyInvitedTabsFragmentActivity.class);
	}

	/** My invitations, with the seed's invitations back (an earlier run answered 801). */
	static MyInvitedTabsFragmentActivity openInvitations() throws Exception {
		// The stub on port 8082 restores its invites list, so invitation 801 is pending again
		// after an earlier accept or refuse.
		new URL("http://127.0.0.1:8082/stub/reseed?list=invites").openStream().close();
		MyInvitedTabsFragmentActivity invitations = openInvitationsOf(TestEnv.MEMBER_MOBILE);
		// Fragments index 0 is the pending tab, 1 the refused tab and 2 the accepted tab, as the
		// tests below use them.
		View pending = ((MyInvitedListFm) invitations.fragments.get(0)).getView();
		assertTrue(TestEnv.waitFor(() -> row(pending, INVITER) != null));
		return invitations;
	}

	@Test
	public void acceptedInvitationMovesToAcceptedTabAndFriends() throws Exception {
		MyInvitedTabsFragmentActivity invitations = openInvitations();
		View pending = ((MyInvitedListFm) invitations.fragments.get(0)).getView();

		// right_btn_1 accepts the invitation in that row; right_btn_2, used in the refusal test,
		// refuses it.
		row(pending, INVITER).findViewById(R.id.right_btn_1).performClick();

		View accepted = ((MyInvitedListFm) invitations.fragments.get(2)).getView();
		assertTrue(TestEnv.waitFor(() -> row(pending, INVITER) == null && row(accepted, INVITER) != null));
		assertEquals(2, invitations.viewPager.getCurrentItem());
		assertTrue(isFriend(INVITER_ID));
	}

	@Test
	public void refusedInvitationMovesToRefusedTab() throws Exception {
		MyInvitedTabsFragmentActivity invitations = openInvitations();
		View pending = ((MyInvitedListFm) invitations.fragments.get(0)).getView();

		row(pending, INVITER).findViewById(R.id.right_btn_2).performClick();

		View refused = ((MyInvitedListFm) invitations.fragments.get(1)).getView();
		assertTrue(TestEnv.waitFor(() -> row(pending, INVITER) == null && row(refused, INVITER) != null));
		assertEquals(1, invitations.viewPager.getCurrentItem());
		// The stub must have recorded the refusal for invitation 801 with state "2" in its body.
		assertTrue(TestEnv.received("/member/friend/invited/801").contains("\"state\":\"2\""));
	}
}

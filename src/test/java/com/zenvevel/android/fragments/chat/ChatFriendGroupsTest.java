package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.myfriend.FriendGroup;
import com.zenvevel.android.data.myfriend.FriendGroupExt;
import com.zenvevel.android.data.myfriend.MemberData;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.ChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Friend groups: friends list -> a close partner's chat -> the friend's management screen
 * (FriendManagerFm) -> edit groups (GroupEditFm): a group ticked or unticked and saved moves the
 * friend into or out of it on the server, and the friends list the app keeps follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFriendGroupsTest {

	/** zenfund's seeded groups: mike (1002) is a close partner; "客户" is the group edited. */
	static final String MEMBER = "13800000004", GROUP = "客户";
	static final long FRIEND = 1002;

	static boolean inGroup(String name, long memberId) {
		for (FriendGroup group : ChatManager.myFriends.getGroups()) {
			for (MemberData friend : group.getFriends()) {
				if (name.equals(group.getGroupName()) && friend.getMemberId() == memberId) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void groupTickedIsSavedAndFollowed() throws Exception {
		TestEnv.login(RuntimeEnvironment.getApplication(), MEMBER, TestEnv.MEMBER_PASSWORD);
		// laid out once its load has answered: the list's adapter wraps the friends list that the load
		// replaces off the main thread
		ActivityController<PublicFmActivity> friends = Robolectric.buildActivity(PublicFmActivity.class,
				new Intent().putExtra("Class", MyFriendFm.class)).create().start().postCreate(null).resume();
		final MyFriendFm list = (MyFriendFm) friends.get().getSupportFragmentManager().getFragments().get(0);
		final int[] at = { -1, -1 };
		assertTrue(TestEnv.waitFor(() -> {
			for (int g = 0; list.friendAdapter != null && g < list.friendAdapter.getGroupCount(); g++) {
				for (int c = 0; c < list.friendAdapter.getChildrenCount(g); c++) {
					if (list.friendAdapter.getFriend(g, c).getMemberId() == FRIEND) {
						at[0] = g;
						at[1] = c;
					}
				}
			}
			return at[0] >= 0;
		}));
		friends.visible();
		ExpandableListView rows = list.friendListView;
		// the top bar and a row for each of zenfund's two groups, however many friends they hold
		assertEquals(3, rows.getExpandableListAdapter().getGroupCount());
		rows.expandGroup(at[0]);
		rows.performItemClick(null, rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1])), 0);
		ChatActivity chat = TestEnv.startNext(ChatActivity.class);
		chat.findViewById(R.id.active_right_btn).performClick();
		PublicFmActivity manager = TestEnv.startNext(PublicFmActivity.class);
		assertTrue(manager.findViewById(R.id.edit).isShown());
		manager.findViewById(R.id.edit).performClick();
		final PublicFmActivity edit = TestEnv.startNext(PublicFmActivity.class);
		final ListView groups = ((PullDownView) edit.findViewById(R.id.idPullDownView)).getListView();
		assertTrue(TestEnv.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 1));
		int row = 0;
		while (!GROUP.equals(((FriendGroupExt) groups.getItemAtPosition(row)).getGroupName())) {
			row++;
		}
		boolean was = ((FriendGroupExt) groups.getItemAtPosition(row)).isChecked();
		groups.performItemClick(groups.getChildAt(row), row, 0);
		edit.findViewById(R.id.active_right_btn).performClick();

		assertTrue(TestEnv.waitFor(() -> edit.isFinishing()));
		assertTrue(TestEnv.received("/member/myfrinegroupext/edit").contains("\"friendId\":\"" + FRIEND + "\""));
		assertEquals(!was, inGroup(GROUP, FRIEND));
		assertTrue(inGroup("贴心伙伴", FRIEND));
	}
}

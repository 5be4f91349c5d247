package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.TestEnv;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.MemberInfo;
import com.zenvevel.android.db.DbRoomManager;
import com.zenvevel.android.manager.XmppConnector;
import com.zenvevel.android.util.ui.BlossomSpinner;
import com.zenvevel.android.util.ui.PullDownView;
import com.zenvevel.android.view.DatingHallCancelRelationActivity;
import com.zenvevel.android.view.DatingHallRelationActivity;
import com.zenvevel.android.view.MulChatActivity;
import com.zenvevel.android.view.PublicFmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import xmpp.connection.ConnectionConfig;
import xmpp.connection.PacketCollector;
import xmpp.connection.XmppConnection;
import xmpp.filter.ToTypeFilter;
import xmpp.muc.service.RoomAdmin;
import xmpp.muc.service.RoomCreator;
import xmpp.muc.service.RoomPresenceSender;
import xmpp.packet.Message;
import xmpp.packet.muc.RoomMemInfo;
import xmpp.packet.muc.RoomPresence;

/**
 * The dating hall's room administration from its screens (DatingHallDetailFm and the screens it
 * opens) against the chat server and backend stand-ins: invite, role and permission, kick (and
 * being kicked) and the operation log, relations, open settings, closing and leaving, the join
 * check, the hall list and the room search. Member lily (the app's user) owns a members-only room;
 * mike (her friend) is on the other end with the app's own xmpp client.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomAdminTest {

	static final String OWNER = "lily", PEER = "mike";
	static final long OWNER_ID = 1001, PEER_ID = 1002;

	private XmppConnection peer;
	private String roomJid;
	private long roomId;

	@Before
	public void login() throws Exception {
		ChatTextTest.loginAppAs(OWNER);
		peer = new XmppConnection();
		peer.login(PEER, ChatTextTest.PASSWORD, "test" + System.nanoTime());
		// a members-only room (allowJoin 0) that lily owns
		roomJid = new RoomCreator(XmppConnector.getConnection())
				.createRoom(ConnectionConfig.getConferenceHost(), "Admin", "s", OWNER_ID, 1, 0, 0).getTo();
		roomId = Long.parseLong(roomJid.substring(0, roomJid.indexOf('@')));
	}

	@After
	public void logout() {
		peer.disconnect();
	}

	static Activity open(Intent intent) throws InterruptedException {
		Activity screen = Robolectric.buildActivity(PublicFmActivity.class, intent).setup().get();
		ChatTextTest.idle(500);
		return screen;
	}

	static Fragment shown(Activity screen) {
		return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The room's detail screen with those extras; waits for the room query. */
	private static Activity detail(Intent extras) throws Exception {
		Activity screen = open(extras.putExtra("Class", DatingHallDetailFm.class));
		assertTrue(TestEnv.waitFor(() -> ((DatingHallDetailFm) shown(screen)).roomInfo != null));
		return screen;
	}

	/** The detail screen of lily's room, as its creator sees it. */
	private Activity detail(boolean created) throws Exception {
		return detail(new Intent().putExtra("jid", roomJid).putExtra("roomId", roomId).putExtra("createFlag", created));
	}

	private RoomPresence peerEnters() throws Exception {
		return new RoomPresenceSender(peer).enterRoom(roomJid + "/" + PEER_ID);
	}

	/** Taps the rows of the friend with that id (a tap ticks or unticks). */
	private static void tick(ListView rows, long friendId) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((ChatTarget) rows.getAdapter().getItem(i)).getFriendId() == friendId) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, 0);
			}
		}
	}

	/** On the invite screen (InviteMemberChooseFriendsFm), once its pages are up: the friend ticked in the first. */
	private static void tickInvited(Activity invite, long friendId) throws Exception {
		InviteMemberChooseFriendsFm fm = (InviteMemberChooseFriendsFm) shown(invite);
		assertTrue(TestEnv.waitFor(() -> !fm.pageViews.isEmpty()));
		tick(((PullDownView) fm.pageViews.get(0).findViewById(R.id.idPullDownView)).getListView(), friendId);
	}

	@Test
	public void friendInvitedFromNewRoomMayEnter() throws Exception {
		assertNotNull(peerEnters().getError());
		Activity screen = detail(true);
		screen.findViewById(R.id.btnRed).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(InviteMemberChooseFriendsFm.class, next.getSerializableExtra("Class"));
		Activity invite = open(next);
		tickInvited(invite, PEER_ID);
		PacketCollector inbox = peer.createPacketCollector(new ToTypeFilter(roomJid, Message.class));
		invite.findViewById(R.id.ok).performClick();
		for (int i = 0; i < 50 && !invite.isFinishing(); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(invite.isFinishing());
		// mike gets the room's invitation and may now enter the members-only room
		assertNotNull(inbox.nextPacket(5000));
		assertNull(peerEnters().getError());
	}

	@Test
	public void friendDeselectedInSearchIsNotInvited() throws Exception {
		// the search lists 贴心伙伴 (close partners): zenfund has mike there, and invites to a room of hers
		ChatTextTest.loginAppAs("zenfund");
		TestEnv.loadFriends();
		String fundJid = new RoomCreator(XmppConnector.getConnection())
				.createRoom(ConnectionConfig.getConferenceHost(), "Fund", "s", 1004, 1, 0, 0).getTo();
		Activity screen = detail(new Intent().putExtra("jid", fundJid)
				.putExtra("roomId", Long.parseLong(fundJid.substring(0, fundJid.indexOf('@')))).putExtra("createFlag", true));
		screen.findViewById(R.id.btnRed).performClick();
		Activity invite = open(shadowOf(screen).getNextStartedActivity());
		tickInvited(invite, PEER_ID);
		String none = invite.getString(R.string.finish) + "(0)";
		assertEquals(invite.getString(R.string.finish) + "(1)", ((TextView) invite.findViewById(R.id.ok)).getText().toString());
		// lily searches mike, unticks him there and comes back
		TextView search = (TextView) invite.findViewById(R.id.editTextName);
		search.setText(PEER);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent searching = shadowOf(invite).getNextStartedActivityForResult().intent;
		Activity found = open(searching);
		tick(list(found), PEER_ID);
		assertEquals(none, ((TextView) found.findViewById(R.id.ok)).getText().toString());
		found.findViewById(R.id.ok).performClick();
		shadowOf(invite).receiveResult(searching, shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
		assertEquals(none, ((TextView) invite.findViewById(R.id.ok)).getText().toString());
	}

	/** Mike made a member through the app's own client, as the invite screen does. */
	private void addPeer() throws Exception {
		new RoomAdmin(XmppConnector.getConnection()).inviteMembers(roomJid,
				Collections.singletonList(new RoomMemInfo(PEER + "@" + ConnectionConfig.getChatHost(), "" + PEER_ID)), null);
	}

	static ListView list(Activity screen) {
		return ((PullDownView) screen.findViewById(R.id.idPullDownView)).getListView();
	}

	/** The rows of the screen's list (without the pull-down's header and footer). */
	static ListAdapter rows(Activity screen) {
		ListAdapter rows = list(screen).getAdapter();
		return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
	}

	/** Opens the screen the click started and waits until its list shows both members. */
	private static Activity openList(Activity from, int clicked) throws Exception {
		from.findViewById(clicked).performClick();
		Activity screen = open(shadowOf(from).getNextStartedActivity());
		assertTrue(TestEnv.waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() >= 2));
		return screen;
	}

	/** The position of the member with that name in the screen's list, or -1. */
	private static int position(Activity screen, String name) {
		for (int i = 0; list(screen).getAdapter() != null && i < list(screen).getAdapter().getCount(); i++) {
			if (((MemberInfo) list(screen).getAdapter().getItem(i)).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** The row of the member with that name, as the list shows it. */
	private static View row(Activity screen, String name) {
		return list(screen).getAdapter().getView(position(screen, name), null, list(screen));
	}

	private static String role(Activity screen, String name) {
		return ((TextView) row(screen, name).findViewById(R.id.role)).getText().toString();
	}

	/** Taps the button at index of the latest menu dialog (buttons with dividers between). */
	private static void choose(int index, int layout) throws InterruptedException {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(layout)).getChildAt(2 * index).performClick();
		ChatTextTest.idle(300);
	}

	@Test
	public void memberMadeHostWithKickRight() throws Exception {
		addPeer();
		Activity screen = detail(false);
		Activity auth = openList(screen, R.id.auth_manager);
		list(auth).performItemClick(null, position(auth, "王明"), 0);
		Intent edit = shadowOf(auth).getNextStartedActivityForResult().intent;
		Activity detail = open(edit);
		detail.findViewById(R.id.secondCheck).performClick();
		detail.findViewById(R.id.checkKick).performClick();
		detail.findViewById(R.id.active_right_btn).performClick();
		for (int i = 0; i < 50 && !detail.isFinishing(); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(detail.isFinishing());
		shadowOf(auth).receiveResult(edit, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(auth.getString(R.string.host), role(auth, "王明"));
		// the room's member list, from the server, shows the new role and right
		Activity members = openList(screen, R.id.member);
		assertEquals(auth.getString(R.string.host), role(members, "王明"));
		assertTrue(((MemberInfo) list(members).getAdapter().getItem(position(members, "王明"))).canKick());
	}

	@Test
	public void memberKickedFromListShowsInLog() throws Exception {
		addPeer();
		Activity members = openList(detail(false), R.id.member);
		members.findViewById(R.id.active_right_btn).performClick();
		choose(2, R.id.layout); // the owner's menu: log, invite, kick
		row(members, "王明").findViewById(R.id.del).performClick();
		TestEnv.tapBubble(members.getString(R.string.kick));
		ChatTextTest.idle(300);
		for (int i = 0; i < 50 && position(members, "王明") >= 0; i++) {
			ChatTextTest.idle(100);
		}
		assertEquals(-1, position(members, "王明"));
		assertEquals(Integer.valueOf(407), peerEnters().getCode());

		// the menu's operation log (request 507) shows the kick
		members.findViewById(R.id.active_right_btn).performClick();
		members.findViewById(R.id.active_right_btn).performClick();
		choose(0, R.id.layout);
		Activity log = open(shadowOf(members).getNextStartedActivity());
		for (int i = 0; i < 50 && list(log).getAdapter() == null; i++) {
			ChatTextTest.idle(100);
		}
		View first = list(log).getAdapter().getView(0, null, list(log));
		assertEquals("李丽", ((TextView) first.findViewById(R.id.display_name)).getText().toString());
		assertEquals("王明 " + log.getString(R.string.kick_member), ((TextView) first.findViewById(R.id.record_desc)).getText().toString());
	}

	/** The titles the relation list of the rooms' tab (the fifth) shows, once it has answered. */
	private static String relations(DatingHallRelationActivity screen) throws Exception {
		DatingHallRelationListFm tab = (DatingHallRelationListFm) screen.getSupportFragmentManager().getFragments().get(4);
		// a reload in flight keeps its mode until the reply
		assertTrue(TestEnv.waitFor(() -> tab.adapter != null && tab.mode == tab.MODE_DEFAULT));
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < tab.adapter.getCount(); i++) {
			shown.append(((TextView) tab.adapter.getView(i, null, null).findViewById(R.id.name)).getText()).append(';');
		}
		return shown.toString();
	}

	/** Manage, then the dialog's button; the intent of the screen that opens. */
	private static Intent manage(DatingHallRelationActivity screen, int button) throws Exception {
		screen.findViewById(R.id.active_right_btn).performClick();
		ChatTextTest.idle(100);
		((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("manageRelationDialog")).getDialog()
				.findViewById(button).performClick();
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** The relation screen, opened from the room detail's 关联 entry. */
	private DatingHallRelationActivity relationScreen() throws Exception {
		Activity detail = detail(false);
		detail.findViewById(R.id.relation).performClick();
		return Robolectric.buildActivity(DatingHallRelationActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
	}

	@Test
	public void relationAddedAndCancelled() throws Exception {
		DatingHallRelationActivity screen = relationScreen();
		((ViewPager) screen.findViewById(R.id.vPager)).setCurrentItem(4);
		assertEquals("", relations(screen));

		// add: the rooms (type 5) found by the backend; the first, a seed room, checked and added
		Intent add = manage(screen, R.id.btn_1);
		Activity relate = open(add);
		for (int i = 0; i < 50 && (list(relate).getAdapter() == null || list(relate).getAdapter().getCount() == 0); i++) {
			ChatTextTest.idle(100);
		}
		list(relate).getAdapter().getView(0, null, list(relate)).findViewById(R.id.check).performClick();
		relate.findViewById(R.id.add).performClick();
		for (int i = 0; i < 50 && !relate.isFinishing(); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(TestEnv.received("/communication/addRelation").contains("\"objId\":\"7001\""));
		shadowOf(screen).receiveResult(add, Activity.RESULT_CANCELED, null);
		assertEquals("理财交流群;", relations(screen));
		// the detail screen counts it (request 506)
		BlossomSpinner count = (BlossomSpinner) detail(false).findViewById(R.id.relation);
		for (int i = 0; i < 30 && !count.getText().startsWith("1"); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(count.getText(), count.getText().startsWith("1"));

		// cancel: the related object chosen on the cancel screen and submitted
		Intent cancel = manage(screen, R.id.btn_2);
		DatingHallCancelRelationActivity cancelling = Robolectric.buildActivity(DatingHallCancelRelationActivity.class, cancel).setup().get();
		((ViewPager) cancelling.findViewById(R.id.vPager)).setCurrentItem(4);
		ListView related = ((PullDownView) cancelling.getSupportFragmentManager().getFragments().get(4).getView()
				.findViewById(R.id.idPullDownView)).getListView();
		for (int i = 0; i < 50 && related.getAdapter() == null; i++) {
			ChatTextTest.idle(100);
		}
		related.performItemClick(null, 0, 0);
		cancelling.findViewById(R.id.active_right_btn).performClick();
		for (int i = 0; i < 50 && !cancelling.isFinishing(); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(TestEnv.received("/communication/delRelation").contains("\"objId\":\"7001\""));
		shadowOf(screen).receiveResult(cancel, Activity.RESULT_OK, shadowOf(cancelling).getResultIntent());
		assertEquals("", relations(screen));
	}

	@Test
	public void relationManageDialogSurvivesRotation() throws Exception {
		Activity detail = detail(false);
		detail.findViewById(R.id.relation).performClick();
		ActivityController<DatingHallRelationActivity> controller = Robolectric.buildActivity(DatingHallRelationActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		controller.get().findViewById(R.id.active_right_btn).performClick();
		ChatTextTest.idle(100);
		// rotated with the dialog up: the recreated dialog still answers the screen
		DatingHallRelationActivity screen = controller.recreate().get();
		ChatTextTest.idle(100);
		TextView add = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("manageRelationDialog")).getDialog()
				.findViewById(R.id.btn_1);
		assertEquals(screen.getString(R.string.dating_hall_relate_add), add.getText().toString());
		add.performClick();
		assertEquals(DatingHallRelateFm.class, shadowOf(screen).getNextStartedActivityForResult().intent.getSerializableExtra("Class"));
	}

	@Test
	public void relationHeaderNamesChosenTab() throws Exception {
		DatingHallRelationActivity screen = relationScreen();
		// the fifth tab of the strip (会议室) tapped: the header names it
		((ViewGroup) ((ViewGroup) screen.findViewById(R.id.relation_tabs)).getChildAt(0)).getChildAt(4).performClick();
		assertEquals(screen.getString(R.string.conference_room), ((BlossomSpinner) screen.findViewById(R.id.relation_type)).getText());
	}

	@Test
	public void relationRowPickedByItsBox() throws Exception {
		DatingHallRelationActivity screen = relationScreen();
		((ViewPager) screen.findViewById(R.id.vPager)).setCurrentItem(4);
		Activity relate = open(manage(screen, R.id.btn_1));
		// the first row's box as the list lays it out; ticking it alone enables 添加关联
		assertTrue(TestEnv.waitFor(() -> list(relate).findViewById(R.id.check) != null));
		View box = list(relate).findViewById(R.id.check);
		assertTrue(box.isShown() && box.getWidth() > 0);
		box.performClick();
		assertTrue(relate.findViewById(R.id.add).isEnabled());
	}

	@Test
	public void memberMenuFollowsRights() throws Exception {
		// mike's room, open to invites, lily a member in its chat; mike gives her the kick right
		String jid = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), "Mike's", "s", PEER_ID, 1, 0, 0).getTo();
		long id = Long.parseLong(jid.substring(0, jid.indexOf('@')));
		new RoomAdmin(peer).inviteMembers(jid, Collections.singletonList(new RoomMemInfo(OWNER + "@" + ConnectionConfig.getChatHost(), "" + OWNER_ID)), null);
		MulChatActivity chat = Robolectric.buildActivity(MulChatActivity.class,
				new Intent().putExtra("roomId", id).putExtra("name", "Mike's").putExtra("roomType", 1)).setup().get();
		assertTrue(TestEnv.waitFor(() -> DbRoomManager.findRoom(id) != null));
		new RoomAdmin(peer).authorizeMember(jid, OWNER + "@" + ConnectionConfig.getChatHost(), "4");
		assertTrue(TestEnv.waitFor(() -> DbRoomManager.findRoom(id).getAction() == 4));
		// the chat's detail, its member list and menu
		chat.findViewById(R.id.active_right_btn).performClick();
		Activity detail = detail(shadowOf(chat).getNextStartedActivity());
		Activity members = openList(detail, R.id.member);
		members.findViewById(R.id.active_right_btn).performClick();
		ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout);
		// no operation log for a member; invite (the room allows it) and kick (her right)
		assertEquals(3, menu.getChildCount());
		assertEquals(members.getString(R.string.invite_member), ((TextView) menu.getChildAt(0)).getText().toString());
		assertEquals(members.getString(R.string.kick_member), ((TextView) menu.getChildAt(2)).getText().toString());
	}

	@Test
	public void roomOpenedToAllThenClosed() throws Exception {
		Activity screen = detail(false);
		screen.findViewById(R.id.open_setting).performClick();
		Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity open = open(settings);
		open.findViewById(R.id.layoutAll).performClick();
		open.findViewById(R.id.active_right_btn).performClick();
		shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, shadowOf(open).getResultIntent());
		// the room query after the change shows it open to all
		DatingHallDetailFm fm = (DatingHallDetailFm) shown(screen);
		for (int i = 0; i < 30 && fm.roomInfo.getAllowJoin() != 1; i++) {
			ChatTextTest.idle(100);
		}
		assertNull(peerEnters().getError());

		// the creator closes the room: the screens close, the room is gone
		screen.findViewById(R.id.btnWhite).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(screen.isFinishing());
		assertEquals(Integer.valueOf(404), peerEnters().getCode());
	}

	@Test
	public void joinAskedOnCheckScreenRegisters() throws Exception {
		// mike's room taking registrations only (allowReg 1, allowJoin 0): lily asks on the check screen
		String jid = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), "Reg", "s", PEER_ID, 0, 1, 0).getTo();
		Activity screen = detail(new Intent().putExtra("jid", jid).putExtra("isJoin", false)
				.putExtra("roomId", Long.parseLong(jid.substring(0, jid.indexOf('@')))));
		screen.findViewById(R.id.btnRed).performClick();
		Activity check = open(shadowOf(screen).getNextStartedActivity());
		((TextView) check.findViewById(R.id.check_info_content)).setText("lily here");
		check.findViewById(R.id.active_right_btn).performClick();
		TextView shown = null;
		for (int i = 0; i < 50 && shown == null; i++) {
			ChatTextTest.idle(100);
			shown = ShadowDialog.getLatestDialog() == null ? null : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		}
		assertEquals(check.getString(R.string.join_room_success), shown.getText().toString());
		assertNull(new RoomPresenceSender(XmppConnector.getConnection()).enterRoom(jid + "/" + OWNER_ID).getError());
	}

	@Test
	public void roomFoundBySearchOpensItsChat() throws Exception {
		// the dating hall's search (from the server): lily's seed room by part of its name
		Activity search = open(new Intent().putExtra("Class", SearchRoomFm.class).putExtra("fromServer", true));
		((TextView) search.findViewById(R.id.editTextName)).setText("理财");
		((TextView) search.findViewById(R.id.editTextName)).onEditorAction(0);
		for (int i = 0; i < 50 && (rows(search) == null || rows(search).getCount() == 0); i++) {
			ChatTextTest.idle(100);
		}
		assertEquals(1, rows(search).getCount());
		View row = rows(search).getView(0, null, list(search));
		assertEquals("理财交流群", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// she is in it: the row opens the room's chat
		list(search).performItemClick(row, 0, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(MulChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7001L, next.getLongExtra("roomId", 0));
	}

	@Test
	public void hallListsOwnRoomAndOpensIt() throws Exception {
		Activity hall = open(new Intent().putExtra("Class", DatingHallFm.class));
		DatingHallFm fm = (DatingHallFm) shown(hall);
		// pulled down: the rooms from the server, her new room among them
		View pull = hall.findViewById(R.id.idPullDownView);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 170; y += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 170, 0));
		int mine = -1;
		for (int i = 0; i < 50 && mine < 0; i++) {
			ChatTextTest.idle(100);
			// group 0: the rooms she created
			for (int c = 0; fm.roomAdapter != null && c < fm.roomAdapter.getChildrenCount(0); c++) {
				mine = fm.roomAdapter.getRoomAt(0, c).getRoomId() == roomId ? c : mine;
			}
		}
		assertTrue(mine >= 0);
		fm.listView.expandGroup(0);
		int flat = fm.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, mine));
		fm.listView.performItemClick(null, flat + fm.listView.getHeaderViewsCount(), 0);
		Intent next = shadowOf(hall).getNextStartedActivity();
		assertEquals(MulChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(roomId, next.getLongExtra("roomId", 0));
	}

	@Test
	public void memberLeavesRoom() throws Exception {
		// mike's room, lily a member: she leaves from its detail screen
		String jid = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), "Leave", "s", PEER_ID, 1, 0, 0).getTo();
		new RoomAdmin(peer).inviteMembers(jid, Collections.singletonList(new RoomMemInfo(OWNER + "@" + ConnectionConfig.getChatHost(), "" + OWNER_ID)), null);
		Activity screen = detail(new Intent().putExtra("jid", jid).putExtra("roomId", Long.parseLong(jid.substring(0, jid.indexOf('@')))));
		screen.findViewById(R.id.btnWhite).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(screen.isFinishing());
		// the room stays, without her: a members-only room refuses her now
		assertEquals(Integer.valueOf(407), new RoomPresenceSender(XmppConnector.getConnection()).enterRoom(jid + "/" + OWNER_ID).getCode());
	}

	@Test
	public void kickedMemberChatCloses() throws Exception {
		// lily in mike's room, its chat open; mike kicks her: her chat closes, the room leaves her list
		String jid = new RoomCreator(peer).createRoom(ConnectionConfig.getConferenceHost(), "Kick", "s", PEER_ID, 1, 0, 0).getTo();
		long id = Long.parseLong(jid.substring(0, jid.indexOf('@')));
		List<RoomMemInfo> lily = Collections.singletonList(new RoomMemInfo(OWNER + "@" + ConnectionConfig.getChatHost(), "" + OWNER_ID));
		new RoomAdmin(peer).inviteMembers(jid, lily, null);
		MulChatActivity chat = Robolectric.buildActivity(MulChatActivity.class,
				new Intent().putExtra("roomId", id).putExtra("name", "Kick").putExtra("roomType", 1)).setup().get();
		assertTrue(TestEnv.waitFor(() -> DbRoomManager.findRoom(id) != null));
		new RoomAdmin(peer).kickMembers(jid, lily, "out");
		for (int i = 0; i < 80 && !chat.isFinishing(); i++) {
			ChatTextTest.idle(100);
		}
		assertTrue(chat.isFinishing());
		assertNull(DbRoomManager.findRoom(id));
	}
}

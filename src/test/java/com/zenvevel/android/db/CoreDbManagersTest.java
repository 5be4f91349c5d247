/*
 * Runs the friend and room database managers against a fresh Robolectric database and checks which
 * columns each update writes, which rows survive, and which rows each listing returns. Before each
 * test the helper singleton is reset by reflection and migrated, and member 7 becomes the current
 * user, so friends stored with member id 7 count as that user's. The database is closed after each
 * test.
 */
package com.zenvevel.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** FriendDao (tb_friends) and DbRoomManager (tb_rooms): what is written, kept and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreDbManagersTest {

	@Before
	public void openDb() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GlobalUtils.appContext = app;
		// Clearing the static field makes getInstance build a new helper for this test's
		// application instead of reusing one bound to an earlier test's context.
		Field f = BlossomDbHelper.class.getDeclaredField("instance"); // each test has its own app folder
		f.setAccessible(true);
		f.set(null, null);
		// migrate is called before any DAO call, because the tests write to the friend and room
		// tables straight away.
		BlossomDbHelper.getInstance(app).migrate();
		// Matches the setUserMemId(7) in friend(), so the friends that helper builds belong to the
		// current user.
		ChatManager.currentUser.setMemberId(7);
	}

	@After
	public void closeDb() {
		BlossomDbHelper.getInstance(GlobalUtils.appContext).getDatabase().close();
	}

	/**
	 * Builds a friend of member 7 whose passport is "p" plus the id, so id 2 gives "p2".
	 */
	private static Friend friend(long id, String nick, String group) {
		Friend f = new Friend();
		f.setUserMemId(7);
		f.setFriendId(id);
		f.setNick(nick);
		f.setPassport("p" + id);
		f.setGroupName(group);
		return f;
	}

	@Test
	public void keepGroupUpdateWritesOnlyWhatTheFriendCarries() {
		FriendDao.insertFriend(friend(1, "ann", "贴心伙伴"));
		Friend f = new Friend();
		f.setFriendId(1);
		f.setGroupName("other");
		f.setLatestChat("hi");
		f.setUpdateTime(1000);
		// The update friend carries only an id, a group, a latest chat and an update time. The
		// asserts below show that group and nick keep their stored values while chat and time are
		// written.
		FriendDao.getInstance().updateFriendKeepGroup(f);

		Friend stored = FriendDao.getFriendById(1);
		assertEquals("贴心伙伴", stored.getGroupName());
		assertEquals("ann", stored.getNick());
		assertEquals("hi", stored.getLatestChat());
		assertEquals(1000, stored.getUpdateTime());

		// With the flag set to true the group is written as well, and once its group is "other"
		// the friend no longer comes back from getHoneyFriend.
		FriendDao.updateFriend(f, true);
		assertEquals("other", FriendDao.getFriendById(1).getGroupName());
		assertNull(FriendDao.getInstance().getHoneyFriend(1));
	}

	@Test
	public void listsConversationsAndHoneyFriendsOfTheCurrentUserOnly() {
		FriendDao.insertFriend(friend(1, "ann", "贴心伙伴"));
		Friend bob = friend(2, "bob", "work");
		bob.setLatestChat("hello");
		FriendDao.insertFriend(bob);
		Friend other = friend(3, "ann2", "贴心伙伴");
		other.setUserMemId(8);
		// Friend 3 has a matching nick and group but member id 8, so both listings must leave it
		// out.
		FriendDao.insertFriend(other);

		List<Friend> chats = new ArrayList<Friend>();
		FriendDao.getInstance().getFriends(chats);
		// Only bob, the one friend with a latest chat, is listed as a conversation.
		assertEquals(1, chats.size());
		assertEquals(2, chats.get(0).getFriendId());

		List<Friend> honey = new ArrayList<Friend>();
		// "an" matches both "ann" and "ann2", but only friend 1 is returned because friend 3
		// belongs to member 8.
		FriendDao.getInstance().searchHoneyFriends(honey, "an");
		assertEquals(1, honey.size());
		assertEquals(1, honey.get(0).getFriendId());
	}

	@Test
	public void roomsSyncAndPartialUpdatesKeepLocalState() {
		Room room = new Room(5);
		room.setName("hall");
		room.setRoomType(1);
		room.setLatestChat("last");
		DbRoomManager.insertRoom(room);
		DbRoomManager.insertRoom(new Room(6));

		Room role = new Room(5);
		role.setAffiliation(2);
		// Writes only the affiliation. The later sync with the server's name and type must
		// overwrite neither the affiliation nor the latest chat.
		DbRoomManager.getInstance().updateRoom(role);
		Room server = new Room(5);
		server.setName("new hall");
		server.setRoomType(1);
		DbRoomManager.syncRoom(server);

		Room stored = DbRoomManager.getInstance().findRoom(5);
		assertEquals("new hall", stored.getName());
		assertEquals(2, stored.getAffiliation());
		assertEquals("last", stored.getLatestChat());

		List<Room> chats = new ArrayList<Room>();
		DbRoomManager.getInstance().getRooms(chats, false);
		List<Room> all = new ArrayList<Room>();
		DbRoomManager.getInstance().getRooms(all, true);
		// The false call lists one of the two rooms and the true call lists both; room 5 is the
		// one with a latest chat.
		assertEquals(1, chats.size());
		assertEquals(2, all.size());

		DbRoomManager.getInstance().deleteRoom(5);
		assertNull(DbRoomManager.getInstance().findRoom(5));
	}
}

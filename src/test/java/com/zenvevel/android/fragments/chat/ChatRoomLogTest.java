/*
 * Drives a room's operation log end to end. The app's own connection, logged in as lily, creates a
 * room, invites mike and grants him right 4. The log screen is then opened on that room, and its
 * rows are read back as one string. The screen fills its list later, so the test polls until four
 * rows exist before reading them.
 */
package com.zenvevel.android.fragments.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.manager.XmppConnector;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xmpp.connection.ConnectionConfig;
import xmpp.muc.service.RoomAdmin;
import xmpp.muc.service.RoomCreator;
import xmpp.packet.muc.RoomMemInfo;

/** The dating hall's operation log (DatingHallManageRecordFm) reads as sentences: who did what, to whom. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomLogTest {

	@Test
	public void logReadsAsSentences() throws Exception {
		// lily creates a room (its creation sends its settings), invites mike and gives him the kick right, through the app's own client
		ChatTextTest.loginAppAs("lily");
		// The creation IQ's recipient is the new room's full jid, and its local part is the
		// numeric room id passed to the screen below.
		String roomJid = new RoomCreator(XmppConnector.getConnection())
				.createRoom(ConnectionConfig.getConferenceHost(), "Log", "s", 1001, 1, 0, 0).getTo();
		String mike = "mike@" + ConnectionConfig.getChatHost();
		RoomAdmin admin = new RoomAdmin(XmppConnector.getConnection());
		admin.inviteMembers(roomJid, Collections.singletonList(new RoomMemInfo(mike, "1002")), null);
		admin.authorizeMember(roomJid, mike, "4");

		Activity log = ChatRoomAdminTest.open(new Intent().putExtra("Class", DatingHallManageRecordFm.class)
				.putExtra("roomId", roomJid.substring(0, roomJid.indexOf('@'))).putExtra("roomType", 1));
		// Waits at most 50 rounds of 100 ms. The adapter is checked first because none is set
		// until the log has loaded.
		for (int i = 0; i < 50 && (ChatRoomAdminTest.list(log).getAdapter() == null || ChatRoomAdminTest.rows(log).getCount() < 4); i++) {
			ChatTextTest.idle(100);
		}
		ListAdapter rows = ChatRoomAdminTest.rows(log);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row view, which is read and then
			// dropped.
			android.view.View row = rows.getView(i, null, ChatRoomAdminTest.list(log));
			shown.append(((TextView) row.findViewById(R.id.display_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.record_desc)).getText()).append('|');
		}
		// Rows come newest first, so the four actions appear in reverse of the order they were
		// done above.
		assertEquals("李丽 王明 的权限改为：踢人|李丽 王明 被邀请加入房间|李丽 修改了房间设置：房间名称改为「Log」，主题改为「s」，允许成员邀请，"
				+ "不接受加入申请，房间不对外开放|李丽 创建了房间|", shown.toString());
	}
}

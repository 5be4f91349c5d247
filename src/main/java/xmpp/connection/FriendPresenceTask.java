/*
 * Sends an available presence with priority 1 to each friend whose member flag is nonzero and
 * whose passport is set. The friends are loaded from the DAO, and the sends go through the shared
 * XmppConnection. Before each send it checks the connection; if the connection is down, it marks
 * ChatManager disconnected and stops. Sends are throttled by a one-second sleep, and any exception
 * also marks the client disconnected.
 */
package xmpp.connection;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.db.FriendDao;

import java.util.ArrayList;
import java.util.List;

import xmpp.packet.Presence;

final class FriendPresenceTask implements Runnable {
	FriendPresenceTask(XmppConnection xmppConnection) {
		connection = xmppConnection;
	}

	public final void run() {
		try {
			List<Friend> list = new ArrayList<Friend>();
			// Fills the supplied list in place; the null second argument is passed as it is.
			FriendDao.getInstance().searchFriends(list, null);
			if (!GlobalState.isListEmpty(list)) {
				Presence.Type availableType = Presence.Type.available;
				int size = list.size();
				int sentCount = 0;
				// sentCount counts only presences actually sent, so skipped friends do not advance the
				// pause counter.
				for (int j = 0; j < size; j++) {
					Friend friend = list.get(j);
					if (friend == null || friend.getMemberFlag() == 0)
						continue;
					Presence presence = new Presence(availableType);
					presence.setPriority(1);
					String passport = friend.getPassport();
					if (passport != null) {
						presence.setTo(passport);
						presence.setFrom(ChatManager.currentUser.getPassport());
						// Checked per friend, so a drop partway through stops later sends. The
						// loop breaks instead of returning, so the summary log below still runs.
						boolean isConnected = connection.isConnected();
						if (!isConnected) {
							ChatManager.setConnected(false);
							XmppConnection.LOG.error("\u5728\u7ebf\u72b6\u6001\u53d1\u9001\u5931\u8d25",
									"\u8fde\u63a5\u5df2\u65ad\u5f00");
							break;
						}
						sentCount++;
						// Pause briefly after every ten presences.
						if (sentCount % 10 == 0) {
							try {
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						connection.sendPacket(presence);
					}
				}
				// Logs the full list size, including skipped friends, not the number actually
				// sent.
				XmppConnection.LOG.info("\u8ba2\u9605", "size=" + size);
				return;
			}
			// Reached only when the friend list is empty; marks disconnected only if the connection is down.
			if (!connection.isConnected())
				ChatManager.setConnected(false);
		} catch (Exception e) {
			ChatManager.setConnected(false);
			XmppConnection.LOG.error("notifyFriendsPresence", e.toString());
		}
	}

	final XmppConnection connection;
}

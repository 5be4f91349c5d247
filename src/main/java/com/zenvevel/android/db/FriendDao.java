package com.zenvevel.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.ChatTarget;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.util.log.Logger;

import java.util.List;

/**
 * Static helpers over the "tb_friends" table: the current user's friends and chat partners. Rows
 * belong to the user in user_id and are found by friend_id. Fields of a ChatTarget still at their
 * unset value (-1, null) are never written, so a partial record updates only what it carries.
 */
public final class FriendDao
{
    private static Logger log = new Logger(FriendDao.class.getSimpleName());

    /** The friend group whose members are the close partners ("honey" friends). */
    static final String HONEY_GROUP = "贴心伙伴";

    private static FriendDao instance = null;

    public static FriendDao getInstance()
    {
        if (instance == null)
        {
            instance = new FriendDao();
        }
        return instance;
    }

    private static String currentUserId()
    {
        return String.valueOf(ChatManager.currentUser.getMemberId());
    }

    private static BlossomDbHelper helper()
    {
        return BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
    }

    public static Friend getFriendById(final long friendId)
    {
        return findOne("user_id = ? and friend_id = ?", new String[] { currentUserId(), String.valueOf(friendId) });
    }

    /**
     * The friend with this member id when it is in the close partners group, else null.
     */
    public static Friend getHoneyFriend(final long memberId)
    {
        return findOne("user_id = ? and friend_id = ? and groupname = ?",
                new String[] { currentUserId(), String.valueOf(memberId), HONEY_GROUP });
    }

    /**
     * Adds the friends that have a conversation (a latest chat) to list.
     */
    public static void getFriends(final List<Friend> list)
    {
        query(list, "user_id = ? and latest_chat <> ''", new String[] { currentUserId() });
    }

    /**
     * Adds the friends whose name, nick or passport contains key to list; a null or empty key
     * adds every friend of the current user.
     */
    public static void searchFriends(final List<Friend> list, final String key)
    {
        if (TextUtils.isEmpty(key))
        {
            query(list, "user_id = ?", new String[] { currentUserId() });
        }
        else
        {
            String like = "%" + key + "%";
            query(list, "user_id = ? and (username like ? or nick like ? or passport like ?)",
                    new String[] { currentUserId(), like, like, like });
        }
    }

    /**
     * As searchFriends, limited to the close partners group.
     */
    public static void searchHoneyFriends(final List<Friend> list, final String key)
    {
        if (TextUtils.isEmpty(key))
        {
            query(list, "user_id = ? and groupname = ?", new String[] { currentUserId(), HONEY_GROUP });
        }
        else
        {
            String like = "%" + key + "%";
            query(list, "user_id = ? and groupname = ? and (username like ? or nick like ? or passport like ?)",
                    new String[] { currentUserId(), HONEY_GROUP, like, like, like });
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public static long insertFriend(final Friend friend)
    {
        if (friend == null)
        {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("friend_id", friend.getFriendId());
        values.put("user_id", 0 != friend.getUserMemId() ? friend.getUserMemId() : ChatManager.currentUser.getMemberId());
        putFriend(values, friend, true);
        return helper().insert("tb_friends", values);
    }

    /**
     * Writes the fields the record carries; the group name only when withGroup is set. Returns
     * the number of rows changed, or -1 on failure.
     */
    public static int updateFriend(final Friend friend, final boolean withGroup)
    {
        if (friend == null)
        {
            return -1;
        }
        ContentValues values = new ContentValues();
        putFriend(values, friend, withGroup);
        if (values.size() == 0)
        {
            return 0;
        }
        return helper().update("tb_friends", values, "user_id = ? and friend_id = ?",
                new String[] { currentUserId(), String.valueOf(friend.getFriendId()) });
    }

    /**
     * Updates the friend's chat state and details, keeping the group it is stored in.
     */
    public static int updateFriendKeepGroup(final Friend friend)
    {
        return updateFriend(friend, false);
    }

    /**
     * Inserts the friend when it is not stored yet, otherwise updates it (keeping its group) when
     * its url, name, nick or passport differ.
     */
    public static void checkFriend(final Friend friend)
    {
        if (friend == null)
        {
            return;
        }
        Friend exist = getFriendById(friend.getFriendId());
        if (exist == null)
        {
            insertFriend(friend);
        }
        else if (!exist.equals(friend))
        {
            updateFriendKeepGroup(friend);
        }
    }

    /**
     * Sets the unread count and the sync window of the current user's chat with friendId.
     */
    public static int updateUnread(final long friendId, final int unread, final long synStime, final long synEtime)
    {
        ContentValues values = new ContentValues();
        values.put("unread", unread);
        values.put("syn_stime", synStime);
        values.put("syn_etime", synEtime);
        return helper().update("tb_friends", values, "user_id = ? and friend_id = ?",
                new String[] { currentUserId(), String.valueOf(friendId) });
    }

    private static void putFriend(final ContentValues values, final Friend friend, final boolean withGroup)
    {
        if (withGroup && friend.getGroupName() != null)
        {
            values.put("groupname", friend.getGroupName());
        }
        if (friend.getName() != null)
        {
            values.put("username", friend.getName());
        }
        if (friend.getNick() != null)
        {
            values.put("nick", friend.getNick());
        }
        if (friend.getPassport() != null)
        {
            values.put("passport", friend.getPassport());
        }
        if (friend.getUrl() != null)
        {
            values.put("avatar_link", friend.getUrl());
        }
        if (friend.getMemberFlag() >= 0)
        {
            values.put("member_flag", friend.getMemberFlag());
        }
        putTarget(values, friend);
    }

    /**
     * The columns tb_friends and tb_rooms share; unset fields (-1, null) are left out.
     */
    static void putTarget(final ContentValues values, final ChatTarget target)
    {
        if (target.getLatestChat() != null)
        {
            values.put("latest_chat", target.getLatestChat());
        }
        if (target.getUpdateTimeS() >= 0)
        {
            values.put("update_time_s", target.getUpdateTimeS());
        }
        if (target.getUpdateTime() >= 0)
        {
            values.put("update_time", target.getUpdateTime());
            values.put("update_time_1", target.getUpdateTime1());
        }
        if (target.getUnread() >= 0)
        {
            values.put("unread", target.getUnread());
        }
        if (target.getUnsent() >= 0)
        {
            values.put("unsent", target.getUnsent());
        }
        if (target.getBehind() >= 0)
        {
            values.put("behind", target.getBehind());
        }
        if (target.getBehindTime() >= 0)
        {
            values.put("behind_time", target.getBehindTime());
        }
        if (target.getSynStime() >= 0)
        {
            values.put("syn_stime", target.getSynStime());
        }
        if (target.getSynEtime() >= 0)
        {
            values.put("syn_etime", target.getSynEtime());
        }
    }

    static void readTarget(final Cursor cursor, final ChatTarget target)
    {
        target.setUserMemId(cursor.getLong(cursor.getColumnIndex("user_id")));
        target.setLatestChat(cursor.getString(cursor.getColumnIndex("latest_chat")));
        target.setUpdateTimeS(cursor.getLong(cursor.getColumnIndex("update_time_s")));
        target.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        target.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
        target.setUnsent(cursor.getInt(cursor.getColumnIndex("unsent")));
        target.setBehind(cursor.getInt(cursor.getColumnIndex("behind")));
        target.setBehindTime(cursor.getLong(cursor.getColumnIndex("behind_time")));
        target.setSynStime(cursor.getLong(cursor.getColumnIndex("syn_stime")));
        target.setSynEtime(cursor.getLong(cursor.getColumnIndex("syn_etime")));
    }

    private static Friend readFriend(final Cursor cursor)
    {
        Friend friend = new Friend();
        readTarget(cursor, friend);
        friend.setFriendId(cursor.getLong(cursor.getColumnIndex("friend_id")));
        friend.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
        friend.setName(cursor.getString(cursor.getColumnIndex("username")));
        friend.setNick(cursor.getString(cursor.getColumnIndex("nick")));
        friend.setPassport(cursor.getString(cursor.getColumnIndex("passport")));
        friend.setUrl(cursor.getString(cursor.getColumnIndex("avatar_link")));
        friend.setMemberFlag(cursor.getInt(cursor.getColumnIndex("member_flag")));
        return friend;
    }

    private static Friend findOne(final String selection, final String[] args)
    {
        Cursor cursor = null;
        try
        {
            cursor = helper().query("tb_friends", new String[] { "*" }, selection, args, null, "1");
            if (cursor != null && cursor.moveToFirst())
            {
                return readFriend(cursor);
            }
        }
        catch (Exception e)
        {
            log.logError("getFriend", e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    private static void query(final List<Friend> list, final String selection, final String[] args)
    {
        Cursor cursor = null;
        try
        {
            cursor = helper().query("tb_friends", new String[] { "*" }, selection, args, "update_time desc", null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    list.add(readFriend(cursor));
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            log.logError("getFriends", e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
}

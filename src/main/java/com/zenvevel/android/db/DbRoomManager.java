package com.zenvevel.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.Room;
import com.zenvevel.android.util.log.Logger;

import java.util.List;

/**
 * Static helpers over the "tb_rooms" table: the chat rooms of the current user, found by room_id.
 * As in FriendDao, fields of a Room still at their unset value (-1, 0 for type, creator and
 * action, null) are never written.
 */
public final class DbRoomManager
{
    private static Logger log = new Logger(DbRoomManager.class.getSimpleName());

    private static DbRoomManager instance = null;

    public static DbRoomManager getInstance()
    {
        if (instance == null)
        {
            instance = new DbRoomManager();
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

    private static String[] keyArgs(final long roomId)
    {
        return new String[] { currentUserId(), String.valueOf(roomId) };
    }

    public static Room findRoom(final long roomId)
    {
        Cursor cursor = null;
        try
        {
            cursor = helper().query("tb_rooms", new String[] { "*" }, "user_id = ? and room_id = ?", keyArgs(roomId),
                    null, "1");
            if (cursor != null && cursor.moveToFirst())
            {
                return readRoom(cursor);
            }
        }
        catch (Exception e)
        {
            log.logError("findRoom", e.toString());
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

    /**
     * Adds the current user's rooms to list: all of them, or with all false only those that have
     * a conversation (a latest chat).
     */
    public static void getRooms(final List<Room> list, final boolean all)
    {
        query(list, all ? "user_id = ?" : "user_id = ? and latest_chat <> ''", new String[] { currentUserId() });
    }

    /**
     * Adds the rooms whose name or subject contains name to list; a null or empty name adds every
     * room of the current user.
     */
    public static void searchRooms(final List<Room> list, final String name)
    {
        if (TextUtils.isEmpty(name))
        {
            query(list, "user_id = ?", new String[] { currentUserId() });
        }
        else
        {
            String like = "%" + name + "%";
            query(list, "user_id = ? and (name like ? or subject like ?)", new String[] { currentUserId(), like, like });
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public static long insertRoom(final Room room)
    {
        if (room == null)
        {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", 0 != room.getUserMemId() ? room.getUserMemId() : ChatManager.currentUser.getMemberId());
        values.put("room_id", room.getRoomId());
        putRoom(values, room);
        return helper().insert("tb_rooms", values);
    }

    /**
     * Writes the fields the room carries. Returns the number of rows changed, or -1 on failure.
     */
    public static int updateRoom(final Room room)
    {
        if (room == null)
        {
            return -1;
        }
        ContentValues values = new ContentValues();
        putRoom(values, room);
        if (values.size() == 0)
        {
            return 0;
        }
        return helper().update("tb_rooms", values, "user_id = ? and room_id = ?", keyArgs(room.getRoomId()));
    }

    /**
     * Inserts a room from the server's list when it is not stored yet, otherwise updates it when
     * its creator, name, subject, url or type differ; the local chat state is kept.
     */
    public static void syncRoom(final Room room)
    {
        if (room == null)
        {
            return;
        }
        Room exist = findRoom(room.getRoomId());
        if (exist == null)
        {
            insertRoom(room);
        }
        else if (!exist.equals(room))
        {
            updateRoom(room);
        }
    }

    public static int updateRoomStatus(final long roomId, final int affiliation, final int action)
    {
        ContentValues values = new ContentValues();
        values.put("affiliation", affiliation);
        values.put("action", action);
        return helper().update("tb_rooms", values, "user_id = ? and room_id = ?", keyArgs(roomId));
    }

    /**
     * Sets the unread count and the sync window of the current user's room.
     */
    public static int updateUnread(final long roomId, final int unread, final long synStime, final long synEtime)
    {
        ContentValues values = new ContentValues();
        values.put("unread", unread);
        values.put("syn_stime", synStime);
        values.put("syn_etime", synEtime);
        return helper().update("tb_rooms", values, "user_id = ? and room_id = ?", keyArgs(roomId));
    }

    public static int deleteRoom(final long roomId)
    {
        return helper().delete("tb_rooms", "user_id = ? and room_id = ?", keyArgs(roomId));
    }

    private static void putRoom(final ContentValues values, final Room room)
    {
        if (room.getRoomType() > 0)
        {
            values.put("room_type", room.getRoomType());
        }
        if (room.getAffiliation() >= 0)
        {
            values.put("affiliation", room.getAffiliation());
        }
        if (room.getAction() > 0)
        {
            values.put("action", room.getAction());
        }
        if (room.getName() != null)
        {
            values.put("name", room.getName());
        }
        if (room.getUrl() != null)
        {
            values.put("url", room.getUrl());
        }
        if (room.getCreatorId() > 0)
        {
            values.put("creator_id", room.getCreatorId());
        }
        if (room.getSubject() != null)
        {
            values.put("subject", room.getSubject());
        }
        FriendDao.putTarget(values, room);
    }

    private static Room readRoom(final Cursor cursor)
    {
        Room room = new Room(cursor.getLong(cursor.getColumnIndex("room_id")));
        FriendDao.readTarget(cursor, room);
        room.setRoomType(cursor.getInt(cursor.getColumnIndex("room_type")));
        room.setAffiliation(cursor.getInt(cursor.getColumnIndex("affiliation")));
        room.setAction(cursor.getInt(cursor.getColumnIndex("action")));
        room.setName(cursor.getString(cursor.getColumnIndex("name")));
        room.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        room.setCreatorId(cursor.getLong(cursor.getColumnIndex("creator_id")));
        room.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
        return room;
    }

    private static void query(final List<Room> list, final String selection, final String[] args)
    {
        Cursor cursor = null;
        try
        {
            cursor = helper().query("tb_rooms", new String[] { "*" }, selection, args, "update_time desc", null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    list.add(readRoom(cursor));
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            log.logError("getRooms", e.toString());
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

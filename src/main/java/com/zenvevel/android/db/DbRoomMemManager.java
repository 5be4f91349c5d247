/*
 * Caches room member profiles as Friend records in the tb_room_mem table through BlossomDbHelper.
 * Reads fetch one row, either by mem_id or by a string that may match the passport or the mem_id.
 * The owner id in each result comes from ChatManager.currentUser, not from the row. Writes go
 * through saveOrUpdateFriend, which looks a record up by passport and then inserts or updates it.
 * updateMembers converts a list of Partener objects and sends each one down that path inside one
 * transaction. Two failures drop the whole table: an IllegalStateException while reading, and an
 * insert that returns -1.
 */
package com.zenvevel.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.Friend;
import com.zenvevel.android.data.Partener;
import com.zenvevel.android.util.log.Logger;

import java.util.Iterator;
import java.util.List;

/**
 * Every operation is static, so the instance returned by getInstance carries no state.
 */
public final class DbRoomMemManager
{
    private static Logger log = new Logger(DbRoomMemManager.class.getSimpleName());
    
    private static DbRoomMemManager instance = null;
    
    /**
     * Creates the instance on the first call, with no locking.
     */
    public static DbRoomMemManager getInstance()
    {
        if (instance == null)
        {
            instance = new DbRoomMemManager();
        }
        return instance;
    }
    
    /**
     * Returns null for id 0, when no row matches, or after any exception. Only the first matching
     * row is read.
     */
    public static Friend getFriendById(final long userMemId)
    {
        Cursor cursor = null;
        Friend user = null;
        
        if (0 == userMemId)
        {
            return null;
        }
        
        try
        {
            String[] cols = { "*" };
            String selection = "mem_id = ?";
            String mem_id = String.valueOf(userMemId);
            String[] selectionArgs = new String[] { mem_id };
            
            cursor = BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).query(
                    "tb_room_mem", cols, selection,
                    selectionArgs, null, null);
            
            if (cursor != null && cursor.moveToFirst())
            {
                user = new Friend();
                // The owner id comes from the current session user. If ChatManager.currentUser is
                // null, the NullPointerException lands in the catch below and the method returns
                // null.
                user.setUserMemId(ChatManager.currentUser.getMemberId());
                user.setFriendId(cursor.getLong(cursor.getColumnIndex("mem_id")));
                user.setPassport(cursor.getString(cursor.getColumnIndex("passport")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setNick(cursor.getString(cursor.getColumnIndex("nick")));
                user.setUrl(cursor.getString(cursor.getColumnIndex("avatar")));
                user.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            // The table is dropped when the exception text contains the IllegalStateException
            // class name, which toString puts first for that exception class. Its cached rows are
            // then lost for every lookup.
            log.logError("getMem", e.toString());
            user = null;
            
            // 出现IllegalStateException时删除该表
            if (e.toString().contains("java.lang.IllegalStateException"))
            {
                BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).dropTable(
                        "tb_room_mem");
            }
        }
        finally
        {
            if (cursor != null)
            {
                // The finally block also runs after the early return of null, so the cursor is
                // closed on every path.
                cursor.close();
            }
        }
        return user;
    }
    
    /**
     * The same string is bound to both placeholders, so it is tried against the passport column
     * and the mem_id column. If the two match different rows, the first row returned is used.
     */
    public static Friend getFriendByPassport(final String usrPassport)
    {
        Cursor cursor = null;
        Friend user = null;
        
        if (TextUtils.isEmpty(usrPassport))
        {
            return null;
        }
        
        try
        {
            String[] cols = { "*" };
            String selection = "passport = ?" + " or " + "mem_id = ?";
            String[] selectionArgs = new String[] { usrPassport,
                    usrPassport };
            
            cursor = BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).query(
                    "tb_room_mem", cols, selection,
                    selectionArgs, null, null);
            
            if (cursor != null && cursor.moveToFirst())
            {
                user = new Friend();
                user.setUserMemId(ChatManager.currentUser.getMemberId());
                user.setFriendId(cursor.getLong(cursor.getColumnIndex("mem_id")));
                user.setPassport(cursor.getString(cursor.getColumnIndex("passport")));
                user.setName(cursor.getString(cursor.getColumnIndex("name")));
                user.setNick(cursor.getString(cursor.getColumnIndex("nick")));
                user.setUrl(cursor.getString(cursor.getColumnIndex("avatar")));
                user.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            log.logError("getMem", e.toString());
            user = null;
            
            // 出现IllegalStateException时删除该表
            if (e.toString().contains("java.lang.IllegalStateException"))
            {
                BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).dropTable(
                        "tb_room_mem");
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        return user;
    }
    
    /**
     * Ignores null. It passes exactSame as false, so a record that equals the stored one is not
     * rewritten.
     */
    public static void saveFriend(final Friend userMemRec)
    {
        if (userMemRec != null)
        {
            saveOrUpdateFriend(userMemRec, false);
        }
    }
    
    /**
     * Inserts when no stored record matches the passport. Updates when the stored record differs
     * by equals, or when exactSame forces it. Otherwise it leaves the table untouched.
     */
    public static void saveOrUpdateFriend(final Friend fakeMemRec, final boolean exactSame)
    {
        if (fakeMemRec == null)
        {
            return;
        }
        
        try
        {
            // A null or empty passport makes this lookup return null, which leads to the insert
            // path. insertFriend rejects only a null passport, so an empty passport is still
            // inserted.
            Friend retRec = getFriendByPassport(fakeMemRec.getPassport());
            // 没有找到
            if (retRec == null)
            {
                fakeMemRec.setUpdateTime(System.currentTimeMillis());
                insertFriend(fakeMemRec);
            }
            else if (!fakeMemRec.equals(retRec) || exactSame)
            {
                // The timestamp is set only after the equals comparison, so the new time cannot by
                // itself make the two records differ.
                fakeMemRec.setUpdateTime(System.currentTimeMillis());
                updateFriend(fakeMemRec);
            }
        }
        catch (Exception e)
        {
            // Failures are logged and not rethrown, so callers such as updateMembers never see
            // them.
            log.logError("checkFromDb", e.toString() + ", " + fakeMemRec.toString());
        }
    }
    
    /**
     * A null list is ignored. Each member is mapped to a Friend and saved, and all saves share one
     * transaction on the helper's database.
     */
    public static void updateMembers(final List<Partener> members)
    {
        if (members == null)
        {
            return;
        }
        
        SQLiteDatabase db = BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).getDatabase();
        try
        {
            db.beginTransaction();
            Iterator<Partener> iterator = members.iterator();
            while (iterator.hasNext())
            {
                Partener member = iterator.next();
                Friend friend = new Friend();
                friend.setPassport(member.getMobile());
                friend.setFriendId(member.getMemberId());
                friend.setUrl(member.getImg());
                // With no cert name, the nick is taken from the account and the name is cleared.
                // Otherwise the reverse happens. Example: cert name "Li" gives name "Li" and nick
                // "". Because updateFriend writes any non-null name and nick, an existing stored
                // nick is overwritten with "".
                if (TextUtils.isEmpty(member.getCertName()))
                {
                    friend.setName("");
                    friend.setNick(member.getAccount());
                }
                else
                {
                    friend.setName(member.getCertName());
                    friend.setNick("");
                }
                friend.setUserMemId(ChatManager.currentUser.getMemberId());
                // saveFriend swallows its own errors, so one failed member neither stops the loop
                // nor prevents the commit.
                saveFriend(friend);
            }
            // This is reached only if no exception escapes the loop body. Otherwise endTransaction
            // runs without the success mark, and SQLite rolls the transaction back.
            db.setTransactionSuccessful();
            
        }
        catch (Exception e)
        {
            log.logError("updateMembers", e.toString());
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
        }
    }
    
    /**
     * Returns -1, without touching the table, if friend is null, its id is 0, or its passport is
     * null. Otherwise it returns the helper's insert result.
     */
    private static long insertFriend(final Friend friend)
    {
        long index = -1;
        
        if (friend == null || 0 == friend.getFriendId() || friend.getPassport() == null)
        {
            return index;
        }
        
        BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
        
        // 插入数据库
        try
        {
            ContentValues values = new ContentValues();
            values.put("mem_id", friend.getFriendId());
            values.put("passport", friend.getPassport());
            values.put("name", friend.getName());
            values.put("nick", friend.getNick());
            values.put("avatar", friend.getUrl());
            values.put("update_time", friend.getUpdateTime());
            // update_time_1 is copied as given. updateFriend treats it as text and writes it only
            // when it is non-empty.
            values.put("update_time_1", friend.getUpdateTime1());
            
            index = dbHelper.insert("tb_room_mem", values);
        }
        catch (Exception e)
        {
            log.logError("insertMem", e.toString());
        }
        finally
        {
            // 插入失败时删除该表
            if (-1 == index)
            {
                // Any -1 left after the try drops the table, including one caused by an exception.
                // The early return above happens before the try, so it never drops the table.
                BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).dropTable(
                        "tb_room_mem");
            }
        }
        return index;
    }
    
    // 修改数据库
    private static int updateFriend(final Friend friend)
    {
        int index = -1;
        if (friend == null || 0 == friend.getFriendId())
        {
            log.logError("updateMem", "null");
            return index;
        }
        
        // The where clause is built by joining the numeric id to the text, so no selection
        // arguments are needed.
        final String strNotice = "mem_id=" + friend.getFriendId();
        
        BlossomDbHelper dbHelper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
        
        try
        {
            ContentValues values = new ContentValues();
            // Only fields with a value are written. An empty passport, URL or update_time_1, or a
            // zero update time, keeps the stored value. Name and nick are checked only for null,
            // so an empty string clears them.
            if (!TextUtils.isEmpty(friend.getPassport()))
            {
                values.put("passport", friend.getPassport());
            }
            if (friend.getName() != null)
            {
                values.put("name", friend.getName());
            }
            if (friend.getNick() != null)
            {
                values.put("nick", friend.getNick());
            }
            if (!TextUtils.isEmpty(friend.getUrl()))
            {
                values.put("avatar", friend.getUrl());
            }
            if (0 != friend.getUpdateTime())
            {
                values.put("update_time", friend.getUpdateTime());
            }
            if (!TextUtils.isEmpty(friend.getUpdateTime1()))
            {
                values.put("update_time_1", friend.getUpdateTime1());
            }
            
            // 更新数据库
            index = dbHelper.update("tb_room_mem", values, strNotice);
        }
        catch (Exception e)
        {
            log.logError("updateMem", e.toString());
        }
        
        return index;
    }
}

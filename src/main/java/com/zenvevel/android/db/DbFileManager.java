/*
 * Keeps Fcfile records in the tb_files table through BlossomDbHelper. checkFromDb looks a record
 * up by id with getFile, then inserts it when no row exists or updates it otherwise. Errors are
 * logged, not thrown. A failed insert, or an IllegalStateException while reading, drops the table.
 */
package com.zenvevel.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.data.Fcfile;
import com.zenvevel.android.util.log.Logger;

public final class DbFileManager
{
	private static Logger log = new Logger("DbFileManager");

	private static DbFileManager instance = null;

	/**
	 * Creates the instance on first call; the data methods are static and do not use it.
	 */
	public static DbFileManager getInstance()
	{
		if (instance == null)
			instance = new DbFileManager();
		return instance;
	}

	// Common

	public static void checkFromDb(Fcfile s)
	{
		if (s == null)
			return;
		try
		{
			// For example, a record with id 0 gets null here, and both insert attempts return -1
			// without writing anything.
			Fcfile dbPhone = getFile(s.getId());
			if (dbPhone == null)
			{
				// A failed insert has already dropped tb_files in its finally block before this
				// second attempt runs.
				if (-1 == insert(s))
				{
					insert(s);
				}
			}
			else
			{
				update(s);
			}
		}
		catch (Exception e)
		{
			log.logError("checkFromDb", e.toString() + ", " + s.toString());
		}
	}

	// 插入数据
	private static long insert(Fcfile s)
	{
		long rowId = -1;
		// This early return happens before the try block, so an id of 0 does not trigger the table
		// drop.
		if (s.getId() == 0)
		{
			return rowId;
		}
		BlossomDbHelper helper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try
		{
			ContentValues values = new ContentValues();
			values.put("id", s.getId());
			values.put("url", s.getUrl());
			values.put("path", s.getPath());
			values.put("size", s.getSize());
			values.put("name", s.getName());
			rowId = helper.insert("tb_files", values);
		}
		catch (Exception e)
		{
			log.logError("insert", e.toString());
		}
		finally
		{
			// Any -1 result, whether from an exception or from the helper itself, drops tb_files.
			if (-1 == rowId)
			{
				BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).dropTable("tb_files");
			}
		}
		return rowId;
	}

	// 更新数据
	private static int update(Fcfile p)
	{
		int rowId = -1;
		if (p.getId() == 0)
		{
			log.logError("update", "id=0");
			return rowId;
		}

		// The where clause is built by concatenating the numeric id.
		String whereClause = "id=" + p.getId();

		BlossomDbHelper helper = BlossomDbHelper.getInstance(GlobalUtils.getAppContext());
		try
		{
			ContentValues values = new ContentValues();
			// URL and size are written only when non-empty, while name and path need only be
			// non-null, so an empty name or path can overwrite a stored value.
			if (!TextUtils.isEmpty(p.getUrl()))
				values.put("url", p.getUrl());
			if (p.getName() != null)
				values.put("name", p.getName());
			if (p.getPath() != null)
				values.put("path", p.getPath());
			if (!TextUtils.isEmpty(p.getSize()))
				values.put("size", p.getSize());

			// The helper's result is returned; the method returns -1 when the id is 0 or an
			// exception occurs.
			rowId = helper.update("tb_files", values, whereClause);
		}
		catch (Exception e)
		{
			log.logError("update", e.toString());
		}
		return rowId;
	}

	// Fetch
	public static Fcfile getFile(long id)
	{
		// An id of 0 returns null without querying the database.
		if ( 0 == id)
		{
			return null;
		}
		Cursor cursor = null;
		Fcfile bean = null;
		try
		{
			String[] columns = new String[] { "*" };
			String selection = "id = " + id;

			cursor = BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).query("tb_files", columns, selection, null, null, null);

			if (null != cursor && cursor.moveToFirst())
			{
				bean = new Fcfile();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setPath(cursor.getString(cursor.getColumnIndex("path")));
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				bean.setSize(cursor.getString(cursor.getColumnIndex("size")));
				// Returning inside the try still runs the finally block, which closes the cursor.
				return bean;
			}
		}
		catch (Exception e)
		{
			log.logError("getFile", e.toString());
			// The exception is recognised by its text; only this case drops tb_files.
			if (e.toString().contains("java.lang.IllegalStateException"))
			{
				BlossomDbHelper.getInstance(GlobalUtils.getAppContext()).dropTable("tb_files");
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		// Null when no row matched or when an error occurred.
		return bean;
	}

}

/*
 * Wraps one SQLite database for the app and creates or upgrades its chat tables by hand, tracking
 * the schema in the database's own version number. getInstance hands out a single shared helper,
 * and every data method (update, delete, insert, query) first calls getDatabase, which opens the
 * file through the application context once and caches the handle. Each data method logs and
 * swallows exceptions, returning -1 or null instead. migrate walks a stored version up to 14 one
 * step at a time, then issues CREATE TABLE IF NOT EXISTS for every table, so it can be called
 * repeatedly; query and dropTable both call it.
 */
package com.zenvevel.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.log.Logger;

public final class BlossomDbHelper extends SQLiteOpenHelper
{
	private static final Logger logger = new Logger( "DbHelper", true );

	private static final String DB_NAME = "blossom.db";

	/**
	 * Target schema version: passed to the superclass, and written directly by the fresh-install
	 * branch of migrate.
	 */
	private static final int VERSION = 14;

	/**
	 * Used only by migrate, which deletes the file at this path and its -journal sibling.
	 */
	private static String dbPath = FileUtils.storageRoot + FileUtils.appDirName + DB_NAME;

	private static BlossomDbHelper instance = null;

	/**
	 * Cached handle filled by getDatabase; stays null if opening fails, so later calls retry the
	 * open.
	 */
	private SQLiteDatabase database;

	/**
	 * Only the first call's context reaches the constructor; later calls return the same helper
	 * whatever context they pass.
	 */
	public static BlossomDbHelper getInstance( Context context )
	{
		if( instance == null )
			instance = new BlossomDbHelper( context );

		return instance;
	}

	private BlossomDbHelper( Context context )
	{
		super( context, DB_NAME, null, VERSION );
	}

	/**
	 * Schema work lives in migrate, which reads and sets the version itself, so the helper's
	 * create and upgrade hooks are left empty.
	 */
	@Override
	public void onCreate( SQLiteDatabase db )
	{
		// not use this
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// not use this
	}

	/**
	 * Returns the number of rows changed, or -1 if the update threw; the where clause has no bound
	 * arguments, so any values must already be written into it.
	 */
	public int update( String tableName, ContentValues values, String whereClause )
	{
		int result = -1;

		SQLiteDatabase db = getDatabase();

		try
		{
			result = db.update( tableName, values, whereClause, null );
		}
		catch ( Exception e )
		{
			logger.logError( "update", e.toString() );
		}

		return result;
	}

	/**
	 * Same as update(tableName, values, whereClause), with the values of whereClause's ? bound
	 * from whereArgs.
	 */
	public int update( String tableName, ContentValues values, String whereClause, String[] whereArgs )
	{
		int result = -1;

		SQLiteDatabase db = getDatabase();

		try
		{
			result = db.update( tableName, values, whereClause, whereArgs );
		}
		catch ( Exception e )
		{
			logger.logError( "update", e.toString() );
		}

		return result;
	}

	/**
	 * Returns the number of rows deleted, or -1 if the delete threw.
	 */
	public int delete( String tableName, String whereClause, String[] whereArgs )
	{
		int result = -1;

		SQLiteDatabase db = getDatabase();

		try
		{
			result = db.delete( tableName, whereClause, whereArgs );
			logger.info( "delete", "count=" + result );
		}
		catch ( Exception e )
		{
			logger.logError( "delete", e.toString() );
		}

		return result;
	}

	/**
	 * Returns the new row id, or -1 on failure.
	 */
	public long insert( String tableName, ContentValues values )
	{
		long result = -1;

		SQLiteDatabase db = getDatabase();

		try
		{
			result = db.insert( tableName, null, values );
		}
		catch ( Exception e )
		{
			logger.logError( "insert", e.toString() );
		}

		return result;
	}

	/**
	 * Returns null if the query throws, so callers must handle a null cursor.
	 */
	public Cursor query( String table, String[] columns, String selection, String[] selectionArgs, String sortOrder, String limit )
	{
		Cursor result = null;

		SQLiteDatabase db = getDatabase();

		try
		{
			result = db.query( table, columns, selection, selectionArgs, null, null, sortOrder, limit );
		}
		catch ( Exception e )
		{
			String msg = e.toString();

			logger.logError( "query", msg );
			// A missing table triggers migrate, which creates the tables, but this call still
			// returns null; only a later query sees them.
			if ( msg.contains( "no such table" ) )
			{
				migrate();
			}
		}

		return result;
	}

	/**
	 * Opens the database on first use and reuses it afterwards; returns null if the first open
	 * fails.
	 */
	public SQLiteDatabase getDatabase()
	{
		try
		{
			if ( database == null )
			{
				// The handle comes from the application context rather than from the helper, which
				// is why onCreate and onUpgrade are not involved in opening it.
				database = GlobalUtils.appContext.openOrCreateDatabase( DB_NAME, Context.MODE_PRIVATE, null );
			}
		}
		catch ( Exception e )
		{
			logger.logError( "", e.toString() );
		}

		return database;
	}

	/**
	 * Running migrate right after the drop recreates the table empty through its CREATE TABLE IF
	 * NOT EXISTS statement.
	 */
	public void dropTable( String table )
	{
		database = getDatabase();
		database.execSQL( "DROP TABLE IF EXISTS " + table );
		migrate();
	}

	public void migrate()
	{
		SQLiteDatabase db = getDatabase();

		if ( db != null )
		{
			// A brand-new database reports version 0, which takes the reset branch below.
			int version = db.getVersion();

			// step through the schema upgrades one version at a time
			while ( true )
			{
				// Any version up to 9, including 0, is not upgraded in place: the user is logged
				// out, the old tables are dropped, and the files are deleted.
				if ( version <= 9 )
				{
					GlobalState.logout();
					db.execSQL( "DROP TABLE IF EXISTS tb_rooms" );
					db.execSQL( "DROP TABLE IF EXISTS tb_friends" );
					db.execSQL( "DROP TABLE IF EXISTS tb_chat_logs" );
					db.execSQL( "DROP TABLE IF EXISTS tb_room_logs" );
					db.execSQL( "DROP TABLE IF EXISTS tb_report_logs" );

					FileUtils.deleteFile( dbPath );
					FileUtils.deleteFile( FileUtils.storageRoot + FileUtils.appDirName + DB_NAME + "-journal" );

					// Jumps straight to 14 and leaves the loop; the CREATE statements after the
					// loop then build the current schema.
					db.setVersion( VERSION );

					break;
				}
				else if ( 10 == version )
				{
					// The six ALTERs run together: if one fails, setTransactionSuccessful is never
					// reached, endTransaction rolls the batch back, and the version stays 10.
					db.beginTransaction();
					try
					{
						db.execSQL( "ALTER TABLE tb_friends ADD unsent INTEGER DEFAULT 0" );
						db.execSQL( "ALTER TABLE tb_friends ADD behind INTEGER DEFAULT 0" );
						db.execSQL( "ALTER TABLE tb_friends ADD behind_time INTEGER DEFAULT 0" );

						db.execSQL( "ALTER TABLE tb_rooms ADD unsent INTEGER DEFAULT 0" );
						db.execSQL( "ALTER TABLE tb_rooms ADD behind INTEGER DEFAULT 0" );
						db.execSQL( "ALTER TABLE tb_rooms ADD behind_time INTEGER DEFAULT 0" );

						db.setVersion( 11 );
						db.setTransactionSuccessful();
					}
					catch ( Exception e )
					{
						logger.logError( "", e.toString() );
						// Leaving the loop on failure still runs the CREATE statements below, and
						// the stored version stays at the failed step, so the next migrate retries
						// that step.
						break;
					}
					finally
					{
						db.endTransaction();
					}

					// For example, a database at 10 goes 10 to 11 here, then 11 to 12 and 12 to 13
					// on later passes, and 13 to 14 before the final break.
					version = 11;
					db.setVersion( version );
					continue;
				}
				else if ( 11 == version )
				{
					db.beginTransaction();
					try
					{
						db.execSQL( "DROP TABLE IF EXISTS tb_chat_logs" );
						db.execSQL( "DROP TABLE IF EXISTS tb_room_logs" );
						db.execSQL( "DROP TABLE IF EXISTS tb_report_logs" );

						db.execSQL( "ALTER TABLE tb_friends ADD update_time_s INTEGER DEFAULT 0" );
						db.execSQL( "ALTER TABLE tb_friends ADD syn_stime INTEGER DEFAULT 0" );
						db.execSQL( "ALTER TABLE tb_friends ADD syn_etime INTEGER DEFAULT 0" );

						db.execSQL( "ALTER TABLE tb_rooms ADD update_time_s INTEGER DEFAULT 0" );
						db.execSQL( "ALTER TABLE tb_rooms ADD syn_stime INTEGER DEFAULT 0" );
						db.execSQL( "ALTER TABLE tb_rooms ADD syn_etime INTEGER DEFAULT 0" );

						db.setVersion( 12 );
						db.setTransactionSuccessful();
					}
					catch ( Exception e )
					{
						logger.logError( "", e.toString() );
						break;
					}
					finally
					{
						db.endTransaction();
					}

					version = 12;
					db.setVersion( version );
					continue;
				}
				else if ( 12 == version )
				{
					// This step has no transaction, so a failure partway leaves earlier drops
					// done; they use IF EXISTS and can safely run again.
					try
					{
						db.execSQL( "DROP TABLE IF EXISTS tb_chat_logs" );
						db.execSQL( "DROP TABLE IF EXISTS tb_room_logs" );
						db.execSQL( "DROP TABLE IF EXISTS tb_report_logs" );
						db.execSQL( "DROP TABLE IF EXISTS tb_room_mem" );

						// Removes friend rows with no group name before the version moves to 13.
						db.execSQL( "delete from tb_friends where groupname is null" );
					}
					catch ( Exception e )
					{
						logger.logError( "", e.toString() );
						break;
					}

					version = 13;
					db.setVersion( version );
					continue;
				}
				else if ( 13 == version )
				{
					try
					{
						db.execSQL( "ALTER TABLE tb_rooms ADD action INTEGER DEFAULT 0" );
					}
					catch ( Exception e )
					{
						logger.logError( "", e.toString() );
						break;
					}

					version = 14;
					db.setVersion( version );
				}

				// Reached after the 13 step or when the version is already 14 or higher, which
				// leaves the version unchanged.
				break;
			}

			// The column lists match what steps 10 to 13 add, so upgraded and freshly created
			// tables end up with the same columns.
			db.execSQL( "CREATE TABLE IF NOT EXISTS tb_friends (" + "friend_id INTEGER," + "user_id INTEGER," + "username TEXT,"
					+ "groupname TEXT," + "nick TEXT," + "passport TEXT," + "latest_chat TEXT," + "update_time_s INTEGER DEFAULT 0,"
					+ "update_time INTEGER," + "update_time_1 TEXT," + "unread INTEGER," + "member_flag INTEGER DEFAULT -1,"
					+ "unsent INTEGER DEFAULT 0," + "behind INTEGER DEFAULT 0," + "behind_time INTEGER DEFAULT 0," + "syn_stime INTEGER DEFAULT 0,"
					+ "syn_etime INTEGER DEFAULT 0," + "avatar_link TEXT" + ");" );

			db.execSQL( "CREATE TABLE IF NOT EXISTS tb_rooms (" + "user_id INTEGER," + "room_id INTEGER,"
					+ "room_type INTEGER," + "affiliation INTEGER,"
					+ "action INTEGER DEFAULT 0," + "name TEXT," + "url TEXT," + "creator_id INTEGER," + "subject TEXT,"
					+ "latest_chat TEXT," + "update_time_s INTEGER DEFAULT 0," + "update_time INTEGER," + "update_time_1 TEXT,"
					+ "unsent INTEGER DEFAULT 0," + "behind INTEGER DEFAULT 0," + "behind_time INTEGER DEFAULT 0,"
					+ "syn_stime INTEGER DEFAULT 0," + "syn_etime INTEGER DEFAULT 0," + "unread INTEGER" + ");" );

			// Step 12 drops this table, so upgraded databases get it back here in this shape.
			db.execSQL( "CREATE TABLE IF NOT EXISTS tb_room_mem (" + "mem_id INTEGER," + "passport TEXT,"
					+ "name TEXT," + "nick TEXT," + "avatar TEXT,"
					+ "update_time INTEGER," + "update_time_1 TEXT"
					+ ");" );

			// The one-to-one and group message tables share a layout; group rows carry a room_id
			// where one-to-one rows carry a friend_id.
			db.execSQL( "CREATE TABLE IF NOT EXISTS tb_logs_c (" + "msg_id INTEGER PRIMARY KEY AUTOINCREMENT," + "db_id INTEGER DEFAULT 0,"
					+ "user_id INTEGER," + "friend_id INTEGER," + "chat_id INTEGER," + "ref_id INTEGER," + "ready INTEGER,"
					+ "msg_time INTEGER," + "msg_time_1 TEXT," + "created_time INTEGER," + "created_time_1 TEXT," + "src TEXT" + ");" );

			db.execSQL( "CREATE TABLE IF NOT EXISTS tb_logs_g (" + "msg_id INTEGER PRIMARY KEY AUTOINCREMENT," + "room_id INTEGER,"
					+ "db_id INTEGER DEFAULT 0," + "user_id INTEGER," + "chat_id INTEGER," + "ref_id INTEGER," + "ready INTEGER,"
					+ "msg_time INTEGER," + "msg_time_1 TEXT," + "created_time INTEGER," + "created_time_1 TEXT," + "src TEXT" + ");" );

			db.execSQL( "CREATE TABLE IF NOT EXISTS tb_files (" + "id INTEGER PRIMARY KEY ASC," + "url TEXT," +
					"path TEXT," +
					"size TEXT," + "name TEXT" + ");" );
		}
	}
}

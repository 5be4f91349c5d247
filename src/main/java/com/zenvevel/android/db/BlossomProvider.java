/*
 * Runs app startup when Android creates this content provider; its data methods do nothing.
 * onCreate publishes the context to GlobalState and GlobalUtils, sets the storage root, migrates
 * the database and then reads debug.ini. Depending on the DEBUG, VER and L values in that file, it
 * overrides server addresses, the version name, debug mode and the connection state. It then
 * restores the saved login, registers with BlossomService and dispatches command 12. onAction
 * handles the reply to command 12, dispatching 402 when a user is logged in.
 */
package com.zenvevel.android.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.request.ActionListener;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.PropertyFile;

import xmpp.connection.ConnectionConfig;

public class BlossomProvider
	extends ContentProvider
	implements ActionListener
{
	private static final Logger log = new Logger("BlossomProvider", true);

	private BlossomDbHelper dbHelper;

	/**
	 * Data operations are inert: delete and update report 0 rows, while insert, getType and query
	 * return null.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public void onAction(int command, Intent data)
	{
		// Only replies are handled; for a reply to command 12 the provider unregisters itself,
		// whether or not a user is logged in.
		if (BlossomService.isReply(data))
		{
			switch (command)
			{
			case 12:
				if (GlobalState.isLoggedIn())
				{
					BlossomService.dispatch(402, null);
				}
				BlossomService.unregister(this);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onCreate()
	{
		log.debug("", "onCreate");

		// Both static contexts are set before the storage, database and debug.ini steps below.
		GlobalState.appContext = getContext();
		GlobalUtils.appContext = getContext();

		FileUtils.storageRoot = Environment.getExternalStorageDirectory() + "/";

		dbHelper = BlossomDbHelper.getInstance(getContext());
		// Migration finishes before debug.ini is read and before the login is restored.
		dbHelper.migrate();

		double debugVer = 3.14;
		double debugLeven = 3.14;
		double debugVarsionCode = 123457;
		String path = FileUtils.getBlossomDir() + "debug.ini";
		try
		{
			PropertyFile _PropertyFile = new PropertyFile(path);
			// An empty or absent DEBUG value causes the file to be deleted, rewritten by
			// writeDebugIni and read again.
			if (TextUtils.isEmpty(_PropertyFile.getProperty("DEBUG")))
			{
				FileUtils.deleteFile(path);
				FileUtils.writeDebugIni();
				_PropertyFile.clear();
				_PropertyFile = new PropertyFile(path);
			}

			// A missing or non-numeric value throws here, which skips to the catch block.
			debugVer = Double.parseDouble(_PropertyFile.getProperty("DEBUG"));
			if (debugVer == 3.14)
			{
				BlossomApp.isRunning = true;
				BlossomApp.sessionCount = 1;
				GlobalState.appHttpUrl = _PropertyFile.getProperty("I");
				GlobalState.appHttpsUrl = GlobalState.appHttpUrl.replace("http", "https");
				GlobalState.httpPort = _PropertyFile.getProperty("P");
				GlobalState.wwwUrl = _PropertyFile.getProperty("W");
				GlobalState.mobileUrl = _PropertyFile.getProperty("WH");
				GlobalState.httpsPort = _PropertyFile.getProperty("PH");
				// The port is appended to the mobile address; for example, WH "host" and PH "8443"
				// give "host:8443".
				GlobalState.mobileUrl += ":" + GlobalState.httpsPort;
				GlobalState.mediaUrl = GlobalState.wwwUrl;
				// The member host (account settings, find back password): set before ApiUrls builds its addresses below.
				GlobalState.memberUrl = _PropertyFile.getProperty("M");
				// The same C value also becomes ConnectionConfig.chatphoneHost below; the chat
				// service port is fixed at 9090.
				ChatManager.chatServiceUrl = "http://" + _PropertyFile.getProperty("C") + ":" + 9090;
				ApiUrls.baseUrl = GlobalState.appHttpUrl + ":" + GlobalState.httpPort;
				ApiUrls.altBaseUrl = _PropertyFile.getProperty("VS");
				ConnectionConfig.chatphoneHost = _PropertyFile.getProperty("C");
				GlobalState.debugMode = true;
			}
			debugVarsionCode = Double.parseDouble(_PropertyFile.getProperty("VER"));
			// V replaces the version name only when VER parses to 123457 or 3.14.
			if (debugVarsionCode == 123457 || debugVarsionCode == 3.14)
			{
				GlobalState.versionName = _PropertyFile.getProperty("V");
			}

			debugLeven = Double.parseDouble(_PropertyFile.getProperty("L"));
			// OR-ed, so debug mode set by the DEBUG branch stays on; an L value of 3.14 or 3.15
			// also turns it on.
			GlobalState.debugMode = (GlobalState.debugMode || (debugLeven == 3.14 || debugLeven == 3.15));
			// State is 1 only for 3.15; any other number gives 0.
			ConnectionConfig.state = debugLeven == 3.15 ? 1 : 0;
		}
		catch (Exception e)
		{
			// Values assigned before the failure are kept, while the later steps are skipped; the
			// file is then replaced with a fresh copy.
			log.logError("onCreate", e.toString());
			FileUtils.deleteFile(path);
			FileUtils.writeDebugIni();
		}

		// Runs whether or not debug.ini was read successfully.
		GlobalState.recoverLoginDetail();
		BlossomService.register(this);
		// The provider is passed as the listener, so the reply to command 12 arrives in onAction.
		BlossomService.dispatchWithListener(12, null, this);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}

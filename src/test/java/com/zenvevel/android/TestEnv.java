package com.zenvevel.android;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Shared test helper. Robolectric makes {@link TestBlossomApp} (Test + the manifest's application name)
 * the application of every test; it calls {@link #writeDebugIni()} and {@link #createProvider(Context)}
 * before BlossomApp's onCreate, as Android installs providers between attach and onCreate. Tests whose
 * job GETs call {@link #passPackageCheck()} first. The app classes are reached by name so that this
 * helper builds whatever part of the app is in the build.
 */
public final class TestEnv {

	/** The template the stubs/ servers are started for: the app pointed at 127.0.0.1. */
	public static final String DEBUG_INI = "stubs/debug.ini";

	private TestEnv() {
	}

	/**
	 * Copies stubs/debug.ini to FileUtils.getBlossomDir() of this test's external storage (the folder
	 * BlossomProvider.onCreate reads). FileUtils' cached folders are cleared first: each test has its
	 * own storage folder.
	 */
	public static File writeDebugIni() {
		try {
			Class<?> fileUtils = Class.forName("com.zenvevel.android.util.file.FileUtils");
			for (String name : new String[] { "blossomDir", "imageDir", "avatarDir", "logDir", "cacheDir" }) {
				fileUtils.getField(name).set(null, null);
			}
			fileUtils.getField("storageRoot").set(null, Environment.getExternalStorageDirectory() + "/");
			File ini = new File((String) fileUtils.getMethod("getBlossomDir").invoke(null), "debug.ini");
			Files.copy(Paths.get(DEBUG_INI), ini.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return ini;
		} catch (Exception e) {
			throw new IllegalStateException("debug.ini not written", e);
		}
	}

	/**
	 * Sets HttpUtils' blossomName (what the native library would name) to the package name the app
	 * runs under, so that HttpUtils.httpGet's package check passes. Tests only.
	 */
	public static void passPackageCheck(Context context) {
		try {
			Field f = Class.forName("com.zenvevel.android.util.http.HttpUtils").getDeclaredField("blossomName");
			f.setAccessible(true);
			f.set(null, context.getPackageName());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Creates db/BlossomProvider as Android does for the manifest's provider: attachInfo with the
	 * application's context, which calls its onCreate.
	 */
	public static ContentProvider createProvider(Context app) {
		try {
			ContentProvider provider = (ContentProvider) Class.forName("com.zenvevel.android.db.BlossomProvider")
					.getDeclaredConstructor().newInstance();
			ProviderInfo info = new ProviderInfo();
			info.authority = app.getPackageName() + ".provider";
			info.name = provider.getClass().getName();
			info.packageName = app.getPackageName();
			info.exported = false;
			provider.attachInfo(app, info);
			return provider;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

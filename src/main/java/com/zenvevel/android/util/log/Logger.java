package com.zenvevel.android.util.log;

import android.util.Log;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.text.TimeUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A thin wrapper around android.util.Log class. The logger is enabled
 * by default according to <code>GlobalState.debugMode</code>, or turned on/off
 * individually using <code>enabled</code> member.
 * <p>
 * Besides normal logging, messages from debug, error, warn and logError are
 * buffered and appended by a background thread to the file blossom.txt in
 * the log directory.
 */
public final class Logger {
	/**
	 * These statics are shared by all Logger instances and LogFlusher. stopRequested set to true
	 * ends the flusher's loop.
	 */
	static volatile boolean stopRequested;
	static StringBuffer buffer = new StringBuffer();
	static volatile Thread writerThread = null;

	private String tag;
	/**
	 * Read from GlobalState.debugMode when each Logger is constructed.
	 */
	public boolean enabled = GlobalState.debugMode;
	static int flushIntervalMs = 2000;

	public Logger(Class<?> cls) {
		String className = cls.getName();
		// Keeps the simple class name, e.g. "com.a.Foo" becomes "Foo".
		tag = className.substring(className.lastIndexOf(".") + 1);
	}

	public Logger(String TAG) {
		this.tag = TAG;
	}

	public Logger(String TAG, boolean enabled) {
		this.tag = TAG;
		this.enabled = enabled;
	}

	public static synchronized void startWriter() {
		if (writerThread == null) {
			stopRequested = false;
			writerThread = new LogFlusher();
			writerThread.setName("Blossom logs");
			writerThread.setDaemon(true);
			writerThread.start();
		}
	}

	private void appendToBuffer(String msg) {
		if (enabled) {
			try {
				String time = TimeUtil.formatTime(System
						.currentTimeMillis());
				buffer.append(time.substring(5) + " ");
				buffer.append(msg + "\n");
				// Every append makes sure a writer thread is running.
				startWriter();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Synchronized on the class, so only one flush writes the file at a time.
	 */
	public static synchronized void flushBuffer() {
		BufferedWriter writer = null;
		FileInputStream fis = null;
		try {
			String filename = FileUtils.getLogDir() + "blossom.txt";

			if (buffer.length() == 0) {
				stopRequested = true;
				return;
			}

			// A path containing "null" means there is no usable log directory. The buffer is kept
			// and the loop continues.
			if (filename.contains("null")) {
				Log.d("blossomAndroid", filename);
				return;
			}

			File file = new File(filename);

			if (!file.exists()) {
				file.createNewFile();
			}
			long len = file.length();

			// A file modified in the last 5 intervals (10 s at 2000 ms) is not written this time.
			// A newly created file therefore waits about 10 s before its first write.
			if (System.currentTimeMillis() - file.lastModified() < flushIntervalMs * 5) {
				return;
			}

			String pending = buffer.toString();
			if (len < 128 * 1024) {
				// file is not long, simply append buffer to file
				writer = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(
								filename, true), "UTF-8"));
				writer.write(pending);

			} else {
				/*
				 * File is long. Keep only its last block, dropping everything
				 * before the 1st \n of that block, and then append the buffer
				 */
				fis = new FileInputStream(filename);
				// For a 200000-byte file, this skips 167232 bytes and reads 32768. Text up to the
				// first '\n' is dropped, so the rewritten file starts at a line boundary.
				int blockLen = 32 * 1024;
				byte[] data = new byte[blockLen];
				fis.skip((int) len - blockLen);
				fis.read(data);
				String content = new String(data, "UTF-8");
				int k = content.indexOf("\n");
				writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(filename), "UTF-8"));
				writer.write(content.substring(k + 1));
				writer.write(pending);
			}
			// The buffer is cleared only after a successful write.
			buffer.delete(0, pending.length());
			stopRequested = true;

		} catch (IOException e) {
			stopRequested = true;
			e.printStackTrace();

		} finally {

			try {
				if (writer != null) {
					writer.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public final void debug(String method, String msg) {
		if (enabled) {
			Log.d("blossomAndroid", tag + "_" + method + " " + msg);

			// appendToBuffer adds another '\n', so each debug entry is followed by an empty line
			// in the file.
			String log = tag + "_" + method + " " + msg + "\n";
			appendToBuffer(log);
		}
	}

	/**
	 * This and info go to logcat only, not to the file.
	 */
	public final void debugException(String method, Throwable e) {
		if (enabled) {
			Log.d("blossomAndroid", tag + "_" + method + " ", e);
		}
	}

	public final void info(String method, String msg) {
		if (enabled) {
			Log.i("blossomAndroid", tag + "_" + method + " " + msg);
		}
	}

	public final void error(String method, Throwable t) {
		if (enabled) {
			Log.e("blossomAndroid", tag + "_" + method, t);
			String log = tag + "_" + method + " " + t.getMessage();
			appendToBuffer(log);
		}
	}

	public final void error(String method, String msg) {
		logError(method, msg);
	}

	public final void warn(String method, String msg) {
		if (enabled) {
			Log.w("blossomAndroid", tag + "_" + method + " " + msg);

			String log = tag + "_" + method + " " + msg;
			appendToBuffer(log);
		}
	}

	public final void logError(String method, String msg) {
		if (enabled) {
			Log.e("blossomAndroid", tag + "_" + method + " " + msg);

			String log = tag + "_" + method + " " + msg + "\n";
			appendToBuffer(log);
		}
	}
}

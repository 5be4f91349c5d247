package com.zenvevel.android;

import android.content.Context;

import com.zenvevel.android.util.file.FileUtils;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TimeUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handler which writes crash causes to a log file and restarts the app.
 * <p>
 * @category Exception
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** Current activity context */
    Context context;
    /** Crash log file name */
    private String fileSuffix = "";

    /**
     * Public constructor.
     * <p>
     * @param ct: global application context
     */
    public CrashHandler(Context ct) {
    	context = ct;
	}

    /**
     * Delegate method invoked when app crashed.
     * <p>
     * @param t: thread where crashed
     * @param ex: exception thrown
     */
	@Override
	public final void uncaughtException(Thread t, Throwable ex) {
		System.gc();

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);

		// Generate log file
		fileSuffix = TimeUtil.timeAgo(0L);
		fileSuffix = fileSuffix.replace(" ", "_");
		fileSuffix = fileSuffix.replace(":", "-");
		String logPath = FileUtils.getLogDir() + fileSuffix + ".txt";
		try {
			File logFile = new File(logPath);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}

			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logPath),"UTF-8"));
			bw.append("\n[Exception]" + TimeUtil.timeAgo(0L) + "\n");
			bw.append(sw.toString());
			bw.close();

			// Print log to logcat
			ex.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
		}

		Logger.startWriter();

		// Restart activity in alternative thread
		new CrashRestartThread(this).start();
	}
}

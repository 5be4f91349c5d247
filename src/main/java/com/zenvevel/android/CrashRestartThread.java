package com.zenvevel.android;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenvevel.android.util.ui.CustomToast;

/**
 * Separate thread for restart.
 * <p>
 * @category Activity
 */
final class CrashRestartThread extends Thread {
    /** Reference to crash handler */
    final CrashHandler crashHandler;

    /**
     * Constructor to keep reference to crash handler.
     * <p>
     * @param ch: crash handler
     */
    CrashRestartThread(CrashHandler ch) {
        crashHandler = ch;
    }

    /**
     * Start a new subthread.
     */
    @Override
    public final void run() {
        Looper.prepare();
        // Display restart hint
        CustomToast.makeToast(crashHandler.context, "出错了，马上就好!", Toast.LENGTH_SHORT);
        // Schedule restart on this thread's looper
        new Handler().postDelayed(new RestartRunnable(this), 1000);
        Looper.loop();
    }
}

package com.zenvevel.android;

import android.app.Activity;
import android.content.Intent;

import com.zenvevel.android.view.MenuActivity;

/**
 * Separate runnable for restart.
 * <p>
 * @category Intent
 */
final class RestartRunnable implements Runnable {
    /** Current restart thread */
    final CrashRestartThread thread;

    /**
     * Constructor
     * <p>
     * @param crt: thread where runnable is based on
     */
    RestartRunnable(CrashRestartThread crt) {
        thread = crt;
    }

    /**
     * Run on the restart thread's looper
     */
    @Override
    public final void run() {
        Intent intent = new Intent(thread.crashHandler.context, MenuActivity.class);
        thread.crashHandler.context.startActivity(intent);
        if ( thread.crashHandler.context instanceof Activity) {
            // Remove current activity from stack
            ((Activity)thread.crashHandler.context).finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid() );
        System.exit(1);
    }
}

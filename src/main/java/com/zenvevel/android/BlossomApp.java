package com.zenvevel.android;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenvevel.android.receiver.NetReceiver;
import com.zenvevel.android.receiver.ScreenReceiver;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.log.Logger;

/**
 * Custom application object for Blossom.
 * <p>
 * @category Application
 */
public class BlossomApp extends Application {
	/** Trace logger */
	private final static Logger log = new Logger("BlossomApp");
	/** Point to service manager */
	private BlossomService serviceManager;
	/** Screen density */
	public static float density = 1.0f;
	public static int pendingCount = 0;
	public static long startTime = 0;
	public static boolean isRunning = false;
	public static int sessionCount = 0;

	/**
	 * Convert dp value to pixel.
	 * <p>
	 * @param dp: dp value to convert
	 * <p>
	 * @return pixel value
	 */
	public static int dpToPx(float dp) {
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Perform initial configuration once launched.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		log.debug("onCreate", "");

		// Get application context globally
		GlobalUtils.appContext = getApplicationContext();

		// Retrieve density
		density = GlobalUtils.appContext.getResources().getDisplayMetrics().density;

		// Start communication services
		serviceManager = BlossomService.create();
		serviceManager.onCreate();

		// Register network event receiver
		NetReceiver netReceiver = new NetReceiver();
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, netFilter);

		// Register screen event receiver
		ScreenReceiver screenReceiver = new ScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		log.debug("onLowMemory", "内存低");
	}
}

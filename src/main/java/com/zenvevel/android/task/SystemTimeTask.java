/*
 * Reads the server time and stores in BlossomApp.startTime the difference between local and server
 * time, then replies with code 0; any exception is logged and reported as code 1.
 */
package com.zenvevel.android.task;

import android.content.Intent;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.data.system.time.TimeResult;
import com.zenvevel.android.service.impl.SystemServiceImpl;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.TimeUtil;

public final class SystemTimeTask extends BaseTask {
	private final Logger logger = new Logger("GetTimeRun");

	public SystemTimeTask(int requestCode, Intent intent) {
		super(requestCode, intent);
	}

	@Override
	public void run() {
		SystemServiceImpl s = new SystemServiceImpl();
		TimeResult data = null;
		try {
			data = s.getServerTime(context);
			if (!reportFailure(data)) {
				// Local minus server, so a local 5000 and a parsed server value of 3000 give 2000.
				BlossomApp.startTime = System.currentTimeMillis() - TimeUtil.parseTime(data.getTime());
				sendResult(0, null, null);
			}
		} catch (Exception e) {
			logger.logError("getSystemTime", e.toString());
			sendResult(1, null, null);
		}
	}
}

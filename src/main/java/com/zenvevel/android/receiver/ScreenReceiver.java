/*
 * Starts a LogoutTask thread when the screen turns off and cancels it when the screen turns on, so
 * the task dispatches its code only after the screen stays off for timeoutMillis. Screen-on also
 * dispatches code 405 when logged in. The task reads screenOffTime and timeoutMillis from this
 * receiver.
 */
package com.zenvevel.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.util.log.Logger;

public class ScreenReceiver extends BroadcastReceiver{
	private LogoutTask logoutTask;
	private Thread logoutThread;
	long screenOffTime;
	static final Logger logger = new Logger("ScreenReceiver");
	
	/**
	 * 10 seconds when BlossomApp.isRunning is true at construction, else 600000 ms; fixed for the
	 * receiver's lifetime.
	 */
	int timeoutMillis = BlossomApp.isRunning ? 10 * 1000 : 10 * 60000;
	

	
	private void cancelLogout(){
		if(logoutTask != null){
			logoutTask.cancel();
		}
		// Clearing the field makes screen-off always build a fresh task and thread, because a
		// Thread can be started only once.
		logoutThread = null;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
			logger.debug("屏幕唤醒", "");
			cancelLogout();
			if(GlobalState.isLoggedIn()){
				BlossomService.dispatch(405, null);
			}
		}else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
			logger.debug("屏幕休眠", "");
			cancelLogout();
			if(logoutThread == null){
				logoutTask = new LogoutTask(this, (byte) 0);
				logoutThread = new Thread(logoutTask);
			}
			
			// Set before start() so the task's first elapsed check measures from this moment.
			screenOffTime = System.currentTimeMillis();
			logoutThread.setDaemon(true);
			logoutThread.setName("Blossom automatic logout");
			logoutThread.start();
		}
	}

}

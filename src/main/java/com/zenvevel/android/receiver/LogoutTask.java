/*
 * Polls once a second on its own thread and, once the screen has been off for the receiver's
 * timeoutMillis, sets its flag and dispatches code 404 through BlossomService; cancel() ends the
 * loop early.
 */
package com.zenvevel.android.receiver;

import com.zenvevel.android.request.BlossomService;

final class LogoutTask implements Runnable{
	final ScreenReceiver receiver;
	boolean stopped;
	private LogoutTask(ScreenReceiver receiver){
		this.receiver = receiver;
		this.stopped = false;
	}
	
	LogoutTask(ScreenReceiver receiver, byte unused){
		this(receiver);
	}
	
	/**
	 * Setting the flag and notifying under the same monitor wakes a run() blocked in wait at once.
	 */
	public final void cancel(){
		synchronized (this) {
			stopped = true;
			this.notify();
		}
		
	}
	
	@Override
	public final void run() {
		while(!stopped){
			synchronized (this) {
				try {
					this.wait(1000);
				} catch (Exception e) {
					ScreenReceiver.logger.logError("", e.toString());
				}
			}
			long currentTime = System.currentTimeMillis();
			// Example: a 10000 ms timeout means the first pass where at least 10000 ms have passed
			// since screenOffTime dispatches and stops.
			if(currentTime - receiver.screenOffTime >= receiver.timeoutMillis){
				stopped = true;
				ScreenReceiver.logger.debug("ScreenReceiver", "自动下线" + (currentTime - receiver.screenOffTime) + "ms");
				BlossomService.dispatch(404, null);
			}
		}
		ScreenReceiver.logger.debug("LogoutTask", "stop");
	}
}

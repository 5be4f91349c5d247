/*
 * Runnable posted to BlossomService's handler that hands one action to registered listeners: a
 * nonzero "hash" extra on the intent selects the single listener stored under that key, otherwise
 * every listener is called in array order.
 */
package com.zenvevel.android.request;

import android.content.Intent;

/**
 * 功能：动作事件通知者实体
 *
 */
final class ActionNotifier implements Runnable {
	private final Intent intent;
	private final int action;
	
	ActionNotifier(Intent intent, int action) {
		this.intent = intent;
		this.action = action;
	}
	
	@Override
	public final void run() {
		ActionListener listener = null;
		try {
			int size = BlossomService.listeners.size();
			int hash = BlossomService.getHash(intent);
			
			if (hash != 0) {
				listener = BlossomService.listeners.get(hash);
				if (listener != null) {
					listener.onAction(action, intent);
				}
			} else {
				for (int i = 0; i < size; i++) {
					listener = BlossomService.listeners.valueAt(i);
					if (listener != null) {
						listener.onAction(action, intent);
					}
				}
			}
		} catch (Exception e) {
			// An exception from a listener stops delivery to the rest, and the log names that
			// listener.
			BlossomService.log.logError("notifyAction" + listener, e.toString());
		}
	}
}

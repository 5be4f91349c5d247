/*
 * Routes each message to the owning fragment's handleResult unless the fragment is destroyed; any
 * exception is logged instead of leaving the handler.
 */
package com.zenvevel.android.fragments;

import android.os.Handler;
import android.os.Message;

final class FragmentHandler extends Handler {
	final AbstractFragment owner;
	FragmentHandler(AbstractFragment owner){
		super();
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		if (!owner.destroyed) {
			try {
				owner.handleResult(msg);
			} catch (Exception e) {
				AbstractFragment.log.logError("handleMessage",e.toString());
			}
		}
	}
}

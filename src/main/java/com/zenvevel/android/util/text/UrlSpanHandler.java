/*
 * Hands every message to its span's handleResult, on the thread whose looper the handler was
 * created with.
 */
package com.zenvevel.android.util.text;

import android.os.Handler;
import android.os.Message;

final class UrlSpanHandler extends Handler {
	final UrlClickSpan owner;

	UrlSpanHandler(UrlClickSpan owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.owner.handleResult(msg);
	}
}

/*
 * A delayed follow-up that LoginResultHandler posts after a failed result, carrying that request's
 * id.
 */
package com.zenvevel.android.manager;

final class RetryTask implements Runnable {
	private final int requestId;

	final LoginResultHandler handler;

	RetryTask(LoginResultHandler owner, int requestId) {
		this.handler = owner;
		this.requestId = requestId;
	}

	@Override
	public final void run() {
		// With maxRetries 3, the task posted after a fourth failure sees retryCount 4 and does
		// nothing.
		if (XmppConnector.retryCount <= handler.owner.maxRetries) {
			XmppConnector owner = handler.owner;
			switch (requestId) {
		    }
		}
	}
}

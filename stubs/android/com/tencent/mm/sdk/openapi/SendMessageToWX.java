package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's send request (no jar is served). */
public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {
		/** Send to a chat. */
		public static final int WXSceneSession = 0;
		/** Send to Moments. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}

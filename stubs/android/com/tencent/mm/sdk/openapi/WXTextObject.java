package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's text message object (no jar is served). */
public class WXTextObject {

	public String text;
}

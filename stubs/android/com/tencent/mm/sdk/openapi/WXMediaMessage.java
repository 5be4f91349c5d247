package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's message (no jar is served): what it carries and its description. */
public class WXMediaMessage {

	public Object mediaObject;
	public String description;
}

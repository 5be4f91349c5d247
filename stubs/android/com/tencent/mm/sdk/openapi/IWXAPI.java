package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK (no jar is served): the members the app calls. An IWXAPI opens the
 * WeChat app when it is installed and hands it the requests, as the real SDK does.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean openWXApp();

	boolean sendReq(SendMessageToWX.Req req);
}

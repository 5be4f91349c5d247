/*
 * Returns an IWXAPI that works only through the installed com.tencent.mm app: registerApp keeps
 * the id, openWXApp launches the app, and sendReq passes text to a share screen through
 * ACTION_SEND.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat SDK's factory (no jar is served). Its IWXAPI works through the installed
 * WeChat app (package com.tencent.mm): openWXApp starts it, sendReq hands the message to its share
 * screen as text.
 */
public final class WXAPIFactory {

	static final String WECHAT_PACKAGE = "com.tencent.mm";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, final boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return isInstalled(context);
			}

			@Override
			public boolean openWXApp() {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
				if (launch == null) {
					return false;
				}
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launch);
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (req == null || req.message == null || !isInstalled(context)) {
					return false;
				}
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setComponent(new ComponentName(WECHAT_PACKAGE, req.scene == SendMessageToWX.Req.WXSceneTimeline
						? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
				send.setType("text/plain");
				String text = req.message.mediaObject instanceof WXTextObject
						? ((WXTextObject) req.message.mediaObject).text : req.message.description;
				send.putExtra(Intent.EXTRA_TEXT, text);
				send.putExtra("transaction", req.transaction);
				send.putExtra("appId", registered != null ? registered : appId);
				send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(send);
				return true;
			}
		};
	}

	static boolean isInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

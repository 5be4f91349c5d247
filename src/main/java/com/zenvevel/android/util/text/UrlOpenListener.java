/*
 * Listens to the confirm dialog and opens the owning span's url with ACTION_VIEW once the user
 * confirms; which and data are not used.
 */
package com.zenvevel.android.util.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import com.zenvevel.android.util.ui.ConfirmClickListener;

final class UrlOpenListener implements ConfirmClickListener {
	final UrlClickSpan owner;
	private final Context context;

	UrlOpenListener(UrlClickSpan owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onClicked(int which, Object data) {
		try {
			// Open the link in an external app
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(this.owner.url));
			if (owner.url.contains("http://")) {
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
			} else {
				intent.setData(Uri.parse(this.owner.url));
			}
			context.startActivity(intent);

		} catch (Exception e) {
			// Failures, such as no app for the link, are only logged.
			UrlClickSpan.LOG.logError("processURL", e.toString());
		}
	}
}

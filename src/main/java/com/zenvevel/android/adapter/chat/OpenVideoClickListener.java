/*
 * Opens the video whose list index is the clicked view's tag by sending an ACTION_VIEW intent for
 * a play URL built on ApiUrls.mediaPlayUrl; launch errors are logged, not thrown.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvevel.android.request.ApiUrls;

final class OpenVideoClickListener implements View.OnClickListener {
	
	final VideoInfoAdapter adapter;
	
	OpenVideoClickListener(VideoInfoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Integer index = (Integer)v.getTag();
		if (index != null) {
			// 打开视频
			VideoInfoAdapter.LOG.debug("openVideo", "");
			StringBuilder ub = new StringBuilder(ApiUrls.mediaPlayUrl);
			// Both values go through Uri.encode, so a title "a b" becomes a%20b, and the title is
			// then wrapped in single quotes.
			ub.append("vu=").append(Uri.encode(String.valueOf(adapter.getVideo(index).getVideoUnique())));
			ub.append("&title='");
			ub.append(Uri.encode(String.valueOf(adapter.getVideo(index).getName()))).append("'");
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(ub.toString());
				intent.setData(uri);
				// Needed because the adapter's context is the application context, not an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);
			} catch (Exception e) {
				VideoInfoAdapter.LOG.logError("openVideo", e.toString());
			}
		}
	}
	
}

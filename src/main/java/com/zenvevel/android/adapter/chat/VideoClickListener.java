/*
 * Plays a video row by starting a view intent on the media play URL built from the video's unique
 * key. Failures, such as a missing video or no activity to handle the intent, are logged instead
 * of thrown.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.request.ApiUrls;

final class VideoClickListener implements View.OnClickListener {

    final ChatDocumentAdapter adapter;

    private final ChatLog log;

    VideoClickListener(ChatDocumentAdapter adapter, ChatLog log) {
        this.adapter = adapter;
        this.log = log;
    }

    @Override
    public final void onClick(View view) {

        try {

            Video video = log.getVideo();

            // Appends "vu=" and the key directly to ApiUrls.mediaPlayUrl, so that base must
            // already end where a query parameter can start.
            String url = ApiUrls.mediaPlayUrl + "vu=" + video.getVideoUnique();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setData(Uri.parse(url));
            GlobalState.startActivityFromContext(adapter.context, intent);
        } catch (Exception e) {
            adapter.logger.logError("onClick", e.toString());
        }

    }


}

/*
 * Loads a video by the "mid" extra and caches it in ChatManager.videoCache under that id's hash
 * code. A reported failure, a CodedException or any other exception removes the cache entry for
 * that key. On success the video's update time is stamped, its state and image URL are copied onto
 * the video attached to the ChatLog from "cl", and 306 is dispatched.
 */
package com.zenvevel.android.task;

import android.content.Intent;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.CodedException;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.data.VideoResult;
import com.zenvevel.android.request.BlossomService;
import com.zenvevel.android.service.impl.VideoRoomServiceImpl;

public final class VideoTask extends BaseTask {
    String videoId;
    ChatLog chatLog;

	public VideoTask(int requestCode, Intent intent) {
        super(requestCode, intent);
        videoId = intent.getStringExtra("mid");
        chatLog = (ChatLog) intent.getSerializableExtra("cl");
    }

	@Override
	public void run() {
		VideoRoomServiceImpl s = new VideoRoomServiceImpl();
		VideoResult data = null;
		// The same key is used both to store and to remove the entry.
		int key = videoId.hashCode();
		try {
			try {
				data = s.getVideo(context, videoId);
				if (reportFailure(data)) {
					ChatManager.videoCache.remove(key);
					return;
				}
			} catch (CodedException e) {
				ChatManager.videoCache.remove(key);
				return;
			}
			Video video = data.getVideo();
			if (video != null) {
				video.setUpdateTime(System.currentTimeMillis());
				ChatManager.videoCache.put(key, data.getVideo());
				int state = video.getState();
				Video logVideo = chatLog.getVideo();
				// A log without a video is left alone, but the cache still gets the new video.
				if (logVideo != null) {
					logVideo.setState(state);
					logVideo.setImgUrl(video.getImgUrl());
				}
				BlossomService.dispatch(306, null);
			}
		} catch (Exception e) {
			ChatManager.videoCache.remove(key);
		}
	}
}

/*
 * Accepts upload progress messages for VideoUploadTask and discards each one, so that task reports
 * only its final result.
 */
package com.zenvevel.android.task;

import android.os.Handler;
import android.os.Message;

/**
 * 视频上传进度的处理器，不处理任何消息。
 */
final class VideoUploadHandler extends Handler {
	final VideoUploadTask task;

	VideoUploadHandler(VideoUploadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}

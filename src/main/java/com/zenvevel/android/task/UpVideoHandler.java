/*
 * Relays upload progress: each message's object is cast to VideoUploadProgress and passed to the
 * task's sendResult with code 0.
 */
package com.zenvevel.android.task;

import android.os.Handler;
import android.os.Message;

import com.zenvevel.android.data.VideoUploadProgress;

/**
 * 视频上传进度的处理器。
 */
final class UpVideoHandler extends Handler {
	final UpVideoTask task;

	UpVideoHandler(UpVideoTask task) {
		super();
		this.task = task;
	}

	// 更新视频上传进度
	@Override
	public void handleMessage(Message msg) {
		try {
			// 转发上传进度
			VideoUploadProgress uploadProgress = (VideoUploadProgress) msg.obj;
			task.sendResult(0,null,uploadProgress);
		}
		catch (Exception e) {
			// A message whose object is not a VideoUploadProgress, or a sendResult that throws, is
			// only logged.
			task.logger.logError("handleMessage", e.toString());
		}
	}
}

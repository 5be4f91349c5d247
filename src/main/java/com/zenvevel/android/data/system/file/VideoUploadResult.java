package com.zenvevel.android.data.system.file;

import com.zenvevel.android.data.Result;

/**
 * The id (mid) the media server gave an uploaded video.
 */
public class VideoUploadResult extends Result {

	private static final long serialVersionUID = 6672035914418640391L;

	private String mid;

	public VideoUploadResult() {
	}

	public VideoUploadResult(String mid) {
		this.mid = mid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
}

package com.zenvevel.android.data;

/**
 * One video looked up by its id (mid).
 */
public class VideoResult extends Result {

	private static final long serialVersionUID = -2310846529773610152L;

	private Video video;

	public Video getVideo() {
		return video;
	}

	public void setVideo(Video video) {
		this.video = video;
	}
}

/*
 * A Result that wraps a single Video together with an update time; both are set and read through
 * plain accessors.
 */
package com.zenvevel.android.data;

import java.io.Serializable;

public class VideoInfo extends Result implements Serializable {

	private static final long serialVersionUID = 6155597630525295980L;
	
	private Video video;
	/**
	 * 更新时间
	 */
	private long updateTime;
	
	public long getUpdateTime() {
		return updateTime;
	}
	public Video getVideo() {
		return video;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public void setVideo(Video video) {
		this.video = video;
	}
	
}

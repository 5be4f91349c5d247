/*
 * Progress report sent in a Handler message: a download's url and its percent.
 */
package com.zenvevel.android.util.image;

/**
 * 下载进度
 * 
 */
public final class Progress{

	String url;
	int percent;

	public Progress(String url, int percent) {
		this.url = url;
		this.percent = percent;
	}
	public final int getPercent() {
		return percent;
	}
}

/*
 * A Result holding a list of videos and a total count. The list starts as an empty ArrayList, so
 * it is non-null until setVideoList replaces it.
 */
package com.zenvevel.android.data;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoResult extends Result {

	private static final long serialVersionUID = 3647770552465777764L;
	
	private int totalCount;
	private List<Video> videoList = new ArrayList<Video>();
	public int getTotalCount() {
		return totalCount;
	}
	public List<Video> getVideoList() {
		return videoList;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setVideoList(List<Video> videoList) {
		this.videoList = videoList;
	}
	
}

/*
 * Callback told the index of a video whose selection just changed.
 */
package com.zenvevel.android.adapter.chat;

public interface VideoCheckListener {

	/**
	 * 
	 * @param index video的索引
	 */
	public void onVideoChecked(int index);

}

/*
 * Pairs an int progress value with the local file path and the MChatLog entry it belongs to. The
 * constructor takes those three values; the VideoUploadResult stays null until setUpResult is
 * called.
 */
package com.zenvevel.android.data;

import com.zenvevel.android.data.system.file.VideoUploadResult;

import java.io.Serializable;

/**
 * 视频上传进度
 */
public class VideoUploadProgress extends Result implements Serializable {

	private static final long serialVersionUID = 7149337358332802556L;

	private int pro;
	private String filePath;
	private MChatLog ml;
	private VideoUploadResult upResult;
	
	

	public VideoUploadProgress(int pro, String filePath, MChatLog ml) {
		this.pro = pro;
		this.filePath = filePath;
		this.ml = ml;
	}

	public String getFilePath() {
		return filePath;
	}

	public MChatLog getMl() {
		return ml;
	}

	public int getPro() {
		return pro;
	}

	public VideoUploadResult getUpResult() {
		return upResult;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setMl(MChatLog ml) {
		this.ml = ml;
	}

	public void setPro(int pro) {
		this.pro = pro;
	}

	public void setUpResult(VideoUploadResult upResult) {
		this.upResult = upResult;
	}

	@Override
	public String toString() {
		// Prints only pro and filePath, leaving out the chat log and the upload result.
		return "VideoUploadProgress [pro=" + pro + ", filePath=" + filePath
				+ "]";
	}
	
}

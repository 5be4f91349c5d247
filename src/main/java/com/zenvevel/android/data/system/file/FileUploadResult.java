/*
 * Holds the reply to a file upload as a Result: the stored file's name and URL, plus a separate
 * name and URL for its thumbnail.
 */
package com.zenvevel.android.data.system.file;

import com.zenvevel.android.data.Result;

public class FileUploadResult extends Result {

	private static final long serialVersionUID = -7172109569439571676L;

	private String fileName;
	private String fileUrl;
	/**
	 * The thumbnail fields are independent of the main file fields and stay null unless set.
	 */
	private String thumbFileName;
	private String thumbFileUrl;

	public String getFileName() {
		return fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getThumbFileName() {
		return thumbFileName;
	}

	public String getThumbFileUrl() {
		return thumbFileUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setThumbFileName(String thumbFileName) {
		this.thumbFileName = thumbFileName;
	}

	public void setThumbFileUrl(String thumbFileUrl) {
		this.thumbFileUrl = thumbFileUrl;
	}
}

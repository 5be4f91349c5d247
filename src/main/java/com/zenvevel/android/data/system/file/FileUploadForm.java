/*
 * Holds the parameters for one file upload: the file and its name, a maximum width, a thumbnail
 * flag kept as a string, and an upload type.
 */
package com.zenvevel.android.data.system.file;

import com.zenvevel.android.data.BaseData;

import java.io.File;

public class FileUploadForm extends BaseData {

	private static final long serialVersionUID = -562995859144898127L;

	/**
	 * The only upload type named here; uploadType is an Integer, so it stays null until set.
	 */
	public static final int UPLOAD_TYPE_MEMBER_IMG = 1; // 会员图像

	private File file;
	private String fileName;
	/**
	 * An int, so it reads 0 until set; nothing here checks its range.
	 */
	private int maxWidth;
	private String needThumb;
	private Integer uploadType;

	public File getFile() {
		return file;
	}
	public String getFileName() {
		return fileName;
	}
	public int getMaxWidth() {
		return maxWidth;
	}
	public String getNeedThumb() {
		return needThumb;
	}
	public Integer getUploadType() {
		return uploadType;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}
	public void setNeedThumb(String needThumb) {
		this.needThumb = needThumb;
	}
	public void setUploadType(Integer uploadType) {
		this.uploadType = uploadType;
	}
}

/*
 * Describes the reply to an update check as a Result: the latest version, an update status, a
 * comment, a download URL and a date.
 */
package com.zenvevel.android.data.system.software;

import com.zenvevel.android.data.Result;

public class SoftwareUpdateResult extends Result {

	// 更新状态（0：不更新，1：推介更新，2：强制更新）

	public static final int UPDATE_STATE_FALSE = 0;
	public static final int UPDATE_STATE_TRUE  = 1;
	public static final int UPDATE_STATE_FORCE = 2;



	private static final long serialVersionUID = 1330830841025773921L;

	private String lastVersion;
	/**
	 * Meant to hold one of the UPDATE_STATE values; as an int it reads 0, the same as
	 * UPDATE_STATE_FALSE, until set, and no check limits it to 0 to 2.
	 */
	private int updateStatus;
	private String updateComment;
	/**
	 * Kept alongside lastVersion and updateDate as plain strings with no parsing here.
	 */
	private String url;
	private String updateDate;

	public String getLastVersion() {
		return lastVersion;
	}
	public String getUpdateComment() {
		return updateComment;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public int getUpdateStatus() {
		return updateStatus;
	}
	public String getUrl() {
		return url;
	}
	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}
	public void setUpdateComment(String updateComment) {
		this.updateComment = updateComment;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}

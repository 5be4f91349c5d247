package com.zenvevel.android.data.common;

import com.zenvevel.android.data.BaseData;

/**
 * A file the server keeps for a member (avatar, icon...): its address is all the app reads.
 */
public class Attachment extends BaseData {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

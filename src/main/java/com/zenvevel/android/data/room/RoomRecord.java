package com.zenvevel.android.data.room;

import com.zenvevel.android.data.BaseData;

/**
 * 聊天室操作记录: one entry of a room's operation log (request 507), shown by RoomRecordAdapter.
 */
public class RoomRecord extends BaseData {

	private static final long	serialVersionUID	= 4113870212960937154L;
	/**
	 * 操作人名称
	 */
	private String				name;
	/**
	 * 操作时间
	 */
	private String				time;
	/**
	 * 操作内容
	 */
	private String				content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Result holding a list of RoomRecord entries and a total count, set separately through plain
 * accessors.
 */
package com.zenvevel.android.data.room;

import com.zenvevel.android.data.Result;

import java.util.List;

public class RoomRecordResult extends Result {

	private static final long	serialVersionUID	= -8799965017936569324L;

	/**
	 * 聊天室操作记录对象集合
	 */
	List<RoomRecord>			operationLogList;
	/**
	 * 记录总数
	 */
	int							totalCount;

	public RoomRecordResult() {

	}

	/**
	 * No initializer backs this list, so it stays null until setOperationLogList is called. The
	 * other result classes start with an empty list instead.
	 */
	public List<RoomRecord> getOperationLogList() {
		return operationLogList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setOperationLogList(List<RoomRecord> operationLogList) {
		this.operationLogList = operationLogList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}

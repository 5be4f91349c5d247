/*
 * Serializable wrapper around a list of SendMsgData; the list field is package-visible and stays
 * null until setList is called.
 */
package com.zenvevel.android.data.web;

import java.io.Serializable;
import java.util.List;

public class SendMsgList implements Serializable {

	private static final long serialVersionUID = -715349638478542920L;

	List<SendMsgData> list;

	public List<SendMsgData> getList() {
		return list;
	}

	public void setList(List<SendMsgData> list) {
		this.list = list;
	}



}

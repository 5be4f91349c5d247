/*
 * One named settlement with its detail count and its list of detail entries.
 */
package com.zenvevel.android.data.financingpackage;

import com.zenvevel.android.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算明细列表
 */
public class BlanceInfo extends BaseData {

	private static final long serialVersionUID = -2724602552714269002L;

	private String name; // 结算名
	/**
	 * Set independently of the list; nothing here ties it to blanceDetailList.size().
	 */
	private int detailCount; // 明细条数

	/**
	 * Defaults to an empty list, so callers can iterate it without a null check unless the setter
	 * was passed null.
	 */
	private List<BlanceDetail> blanceDetailList = new ArrayList<BlanceDetail>(); // 结算明细列表

	public List<BlanceDetail> getBlanceDetailList() {
		return blanceDetailList;
	}

	public int getDetailCount() {
		return detailCount;
	}

	public String getName() {
		return name;
	}

	public void setBlanceDetailList(List<BlanceDetail> blanceDetailList) {
		this.blanceDetailList = blanceDetailList;
	}

	public void setDetailCount(int detailCount) {
		this.detailCount = detailCount;
	}

	public void setName(String name) {
		this.name = name;
	}

}

/*
 * Carries a list of DictionaryInfo items as a Result; the list starts empty, so getItemList
 * returns a non-null list until setItemList replaces it.
 */
package com.zenvevel.android.data.system.data;

import com.zenvevel.android.data.Result;

import java.util.ArrayList;
import java.util.List;

public class DictionaryResult extends Result {

	private static final long serialVersionUID = 3624403137319517757L;

	private List<DictionaryInfo> itemList = new ArrayList<DictionaryInfo>();

	public List<DictionaryInfo> getItemList() {
		return itemList;
	}
	public void setItemList(List<DictionaryInfo> itemList) {
		this.itemList = itemList;
	}
}

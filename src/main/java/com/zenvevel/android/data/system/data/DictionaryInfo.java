/*
 * Holds one item's id and name as a serializable record and turns them into an ItemData on
 * request.
 */
package com.zenvevel.android.data.system.data;

import com.zenvevel.android.data.BaseData;
import com.zenvevel.android.data.ItemData;

public class DictionaryInfo extends BaseData {

	private static final long serialVersionUID = -4656866748614389758L;

	private long itemId;
	private String itemName;

	/**
	 * Builds a new ItemData from the current id and name on each call, so later setter calls do
	 * not reach an ItemData already returned.
	 */
	public ItemData getItemData()
	{
		ItemData _ItemData = new ItemData();
		_ItemData.setId(itemId);
		_ItemData.setName(itemName);
		return _ItemData;
	}

	public long getItemId() {
		return itemId;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

}

/*
 * Callback that receives the newly selected item together with the item deselected at the same
 * time.
 */
package com.zenvevel.android.util.ui;

import com.zenvevel.android.data.ItemData;

/**
 * 条目点击
 */
public interface ItemPairListener {
	public void onItemsChanged(ItemData selectItemData, ItemData unSelectItemData);
}

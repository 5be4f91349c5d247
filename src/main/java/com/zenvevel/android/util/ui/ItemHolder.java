package com.zenvevel.android.util.ui;

/**
 * Holder for an item's data and order.
 */
final class ItemHolder
{
	/**
	 * Sort key for ItemOrderComparator, ascending.
	 */
	int order;

	Object data;
	
	boolean selected;
	
	float x;
	
	float y;
}

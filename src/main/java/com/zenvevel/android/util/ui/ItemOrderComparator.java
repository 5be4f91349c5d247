/*
 * Orders ItemHolder objects ascending by their order field; for orders 2 and 5 the result is -3.
 */
package com.zenvevel.android.util.ui;

import java.util.Comparator;

/**
 * Item comparator.
 */
final class ItemOrderComparator implements Comparator
{
	public final int compare(Object o1, Object o2)
	{
		ItemHolder holder1 = (ItemHolder)o1;
		ItemHolder holder2 = (ItemHolder)o2;
		return (holder1.order - holder2.order);
	}
}

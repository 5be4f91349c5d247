/*
 * Holds two fixed arrays of attribute resource ids.
 */
package com.zenvevel.android;

/**
 * Attribute resource ID arrays.
 * <p>
 * @category Hack
 */
public final class ResourceIds {
	/**
	 * Seven ids in this order; final fixes the array reference, not its elements.
	 */
	public static final int[] attrIds = {R.attr.rv_userCenter, R.attr.rv_eventCenter,
		R.attr.rv_snsCenter, R.attr.rv_itemId, R.attr.rv_moduleId, R.attr.rv_watchCount,
		R.attr.rv_followMode};

	/**
	 * Two further attribute ids, kept apart from the first array.
	 */
	public static final int[] attrIdsSecondary = {R.attr.rv_isListView, R.attr.rv_isBoxView};
}

/*
 * Row kinds whose ordinals serve as SpinnerItem types and adapter view types.
 */
package com.zenvevel.android.util.ui;

public enum SpinnerItemType {
	ITEM_NORMAL,
	ITEM_TIPS;
}

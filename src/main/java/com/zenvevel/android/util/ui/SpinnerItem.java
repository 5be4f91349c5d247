/*
 * One spinner row: its text and its SpinnerItemType ordinal.
 */
package com.zenvevel.android.util.ui;

public final class SpinnerItem {
	String text;
	int type;
}

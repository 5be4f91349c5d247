/*
 * Describes one laid-out text line: its items, their positions at matching indices, and a height
 * that starts at the text size.
 */
package com.zenvevel.android.util.ui;

import java.util.ArrayList;

final class TextLineInfo {
	
	final BlTextView textView;

	public ArrayList<Object> items;
	public ArrayList<Integer> positions;
	public int height;

	public TextLineInfo(BlTextView textView) {
		this.textView = textView;
		items = new ArrayList<Object>();
		positions = new ArrayList<Integer>();

		// Truncated to int; for example, a 14.5 px text size gives 14.
		height = (int) textView.getTextSize();
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder("height:" + height + "   ");
		for (int i = 0; i < items.size(); i++) {
			str.append(items.get(i) + ":" + String.valueOf(positions.get(i)));
		}
		return str.toString();
	}
}

/*
 * Records one text span's character range, bounds, tag and text for a BlTextView.
 */
package com.zenvevel.android.util.ui;

import android.graphics.Rect;

final class TextSpanInfo {
	final BlTextView textView;

	public int start;
	public int end;
	public Rect bounds;
	public Object tag;
	public String text;

	TextSpanInfo(BlTextView textView) {
		this.textView = textView;
	}
}

package com.zenvevel.android.util.ui;

/**
 * Only the horizontal position is passed; vertical scrolling is not reported.
 */
public interface ScrollListener
{
	/**
	 * Called from BlossomScrollView on its scroll event.
	 * @param source	Scroll view.
	 * @param scrollX	Scroll position.
	 */
	void onScrollChanged(BlossomScrollView source, int scrollX);
}

package com.zenvevel.android.util.ui;

/**
 * define the state pages are in when displayed
 * 
 */
public interface PageStateListener
{

	/**
	 * called when a page is selected
	 * 
	 * @param position
	 *            the position of pager state
	 */
	public void onPageSelected(int position);
	

	/**
	 * define which state when pager is scrolling
	 * 
	 * @param state
	 *            the state when pager is scrolled
	 */
	public void onPageScrollStateChanged(int state);
}

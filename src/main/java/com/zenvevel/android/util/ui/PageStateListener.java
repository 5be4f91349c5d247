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
	 * called while the pager scrolls
	 * 
	 * @param offset
	 *            the indicator offset: -(pager width / page count) per page scrolled
	 */
	public void onPageScrolled(int offset);
}

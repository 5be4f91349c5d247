package com.zenvevel.android.util.ui;

/**
 * Task to do auto scroll.
 */
final class PagerAutoScrollTask implements Runnable
{
	// reference to owner object.
	final BlossomViewPager pager;
	
	/**
	 * Constructor.
	 * @param pager	BlossomViewPager.
	 */
 	PagerAutoScrollTask(BlossomViewPager pager)
	{
		this.pager = pager;
	}

 	/**
 	 * Let view pager auto scroll.
 	 */
	public final void run()
	{
		pager.scrollToNextPage();
		// Reschedules itself after each page, which keeps the auto scroll loop running.
		pager.startAutoScroll();
	}
}

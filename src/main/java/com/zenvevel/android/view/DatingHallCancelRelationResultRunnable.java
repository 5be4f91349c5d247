/*
 * Ends the cancel-relation activity with RESULT_OK and an Intent whose "position" extra holds the
 * pager's current page.
 */
package com.zenvevel.android.view;

import android.app.Activity;
import android.content.Intent;

final class DatingHallCancelRelationResultRunnable implements Runnable
{

	final DatingHallCancelRelationActivity activity;

	DatingHallCancelRelationResultRunnable(DatingHallCancelRelationActivity activity)
	{
		this.activity = activity;

	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		Intent it = new Intent();
		// viewPager must be set before this runs, because unlike the page listener there is no
		// null check here.
		it.putExtra("position", activity.viewPager.getCurrentItem());
		activity.setResult(Activity.RESULT_OK, it);
		activity.finish();
	}

}

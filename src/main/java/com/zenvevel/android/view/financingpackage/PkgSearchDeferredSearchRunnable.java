/*
 * Retries the package search once, reading the activity's fragment and parameters when it runs,
 * not when it was posted.
 */
package com.zenvevel.android.view.financingpackage;

final class PkgSearchDeferredSearchRunnable implements Runnable
{

	final PkgSearchActivity activity;

	PkgSearchDeferredSearchRunnable(PkgSearchActivity activity)
	{
		this.activity = activity;

	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		if (activity.pkgFragment != null)
		{
			activity.pkgFragment.startSearch(activity.searchParams);
		}
	}
}

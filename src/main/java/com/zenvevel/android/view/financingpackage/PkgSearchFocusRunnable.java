/*
 * Shows the keyboard for the package name input through GlobalUtils, and PkgSearchActivity posts
 * it 200 ms after onCreate.
 */
package com.zenvevel.android.view.financingpackage;

import com.zenvevel.android.GlobalUtils;

final class PkgSearchFocusRunnable implements Runnable
{

	final PkgSearchActivity activity;

	PkgSearchFocusRunnable(PkgSearchActivity activity)
	{
		this.activity = activity;

	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		GlobalUtils.showKeyboard(activity.nameInput);
	}
}

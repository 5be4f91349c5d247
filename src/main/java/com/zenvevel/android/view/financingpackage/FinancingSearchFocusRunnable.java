/*
 * Opens the soft keyboard on the financing search input, using the input method service from the
 * activity's application context.
 */
package com.zenvevel.android.view.financingpackage;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class FinancingSearchFocusRunnable implements Runnable
{

	final FinancingSearchActivity activity;

	FinancingSearchFocusRunnable(FinancingSearchActivity activity)
	{
		this.activity = activity;

	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		InputMethodManager inputMgr = (InputMethodManager) activity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the activity does
		// on search, on exit and on layout taps.
		inputMgr.showSoftInput(activity.searchInput, InputMethodManager.SHOW_FORCED);
	}
}

/*
 * Runs the financing search whenever the input reports an editor action.
 */
package com.zenvevel.android.view.financingpackage;

import android.view.KeyEvent;
import android.widget.TextView;

final class FinancingSearchEditorListener implements TextView.OnEditorActionListener
{
	final FinancingSearchActivity activity;

	FinancingSearchEditorListener(FinancingSearchActivity activity)
	{
		this.activity = activity;

	}

	/**
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int,
	 *      android.view.KeyEvent)
	 */
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Any action id is accepted, and returning true marks the action as handled.
		activity.search();
		return true;
	}
}

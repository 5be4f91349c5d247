/*
 * Runs the package search whenever the name input reports an editor action.
 */
package com.zenvevel.android.view.financingpackage;

import android.view.KeyEvent;
import android.widget.TextView;

final class PkgSearchEditorListener implements TextView.OnEditorActionListener
{

	final PkgSearchActivity activity;

	PkgSearchEditorListener(PkgSearchActivity activity)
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
		// The action id and event are ignored, and returning true marks every action as handled.
		activity.search();
		return true;
	}
}

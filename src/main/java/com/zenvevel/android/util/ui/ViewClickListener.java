/*
 * Callback that reports an action on a view together with an integer result.
 */
package com.zenvevel.android.util.ui;

import android.view.View;

public interface ViewClickListener
{
	public void onViewAction(final View view, final int result);
}

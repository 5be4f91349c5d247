package com.zenvevel.android.util.ui;

/**
 * Takes the footer out of the list on the view's thread once the footer is disabled.
 */
final class DisableFooterRunnable implements Runnable
{
	final PullDownView view;

	DisableFooterRunnable(PullDownView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		view.removeFooter();
	}
}

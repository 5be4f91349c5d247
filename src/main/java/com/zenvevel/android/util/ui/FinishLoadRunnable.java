package com.zenvevel.android.util.ui;

/**
 * Runs 300 ms after finishLoad: shows the footer again, or takes it away when all is loaded.
 */
final class FinishLoadRunnable implements Runnable
{
	final PullDownView view;

	FinishLoadRunnable(PullDownView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		view.showFooter();
	}
}

package com.zenvevel.android.util.ui;

/**
 * Task to dismiss the spinner's pop up.
 */
final class SpinnerDismissTask implements Runnable
{
	// reference to owner object.
	final BlossomSpinner spinner;

	/**
	 * Constructor.
	 * @param spinner	Spinner to dismiss.
	 */
	SpinnerDismissTask(final BlossomSpinner spinner)
	{
		this.spinner = spinner;
	}

	public final void run()
	{
		// Does nothing if the spinner has no popup when the task runs.
		if (spinner.popup != null)
		{
			spinner.popup.dismiss();
		}
	}
}

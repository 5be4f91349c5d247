package com.zenvevel.android.util.ui;

/**
 * Task to refresh a BlossomTextView.
 */
final class TextViewRefreshTask implements Runnable
{
	// reference to owner object.
	final BlossomTextView textView;

	/**
	 * Constructor.
	 * @param textView	BlossomTextView.
	 */
	TextViewRefreshTask(final BlossomTextView textView)
	{
		this.textView = textView;
	}

	public final void run()
	{
		// Posted a second after a release: the view takes the next click again.
		textView.canReset = true;
	}
}

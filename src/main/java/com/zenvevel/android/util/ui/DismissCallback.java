package com.zenvevel.android.util.ui;

/**
 * Posted a second after a BlossomImageView's release: the view takes touches again.
 */
final class DismissCallback implements Runnable
{
	final BlossomImageView view;

	DismissCallback(BlossomImageView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		BlossomImageView.enableTouch(view);
	}
}

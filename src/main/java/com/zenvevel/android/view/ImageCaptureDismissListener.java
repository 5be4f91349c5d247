/*
 * Closes the image capture dialog on click, then tells the dialog's listener that the capture was
 * cancelled, so that listener must be non-null.
 */
package com.zenvevel.android.view;

import android.view.View;

final class ImageCaptureDismissListener implements View.OnClickListener
{

	final ImageCaptureDialogFm dialog;

	ImageCaptureDismissListener(ImageCaptureDialogFm dialog)
	{
		this.dialog = dialog;

	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
		dialog.listener.onCancel();
	}
}

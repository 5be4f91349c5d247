/*
 * Closes the four-button image capture dialog on click. Unlike ImageCaptureDismissListener, it
 * makes no callback.
 */
package com.zenvevel.android.view;

import android.view.View;

final class ImageCaptureFourBtnDismissListener implements View.OnClickListener
{

	final ImageCaptureDialogFourBtnFm dialog;

	ImageCaptureFourBtnDismissListener(ImageCaptureDialogFourBtnFm dialog)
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
	}
}

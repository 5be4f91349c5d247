/*
 * Handles the OK click of a message dialog. When built with finishActivity true, it sets RESULT_OK
 * on the dialog's host activity and finishes that activity.
 */
package com.zenvevel.android.view;

import android.view.View;

import com.zenvevel.android.util.ui.DialogClickListener;

final class MessageDialogOkListener implements DialogClickListener
{

	final MessageDialogFm dialog;

	private final boolean finishActivity;

	MessageDialogOkListener(MessageDialogFm dialog, boolean finishActivity)
	{
		this.dialog = dialog;
		this.finishActivity = finishActivity;

	}

	/**
	 * @see com.zenvevel.android.util.ui.DialogClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v)
	{
		// With finishActivity false, the click does nothing here.
		if (finishActivity)
		{
			dialog.getActivity().setResult(android.app.Activity.RESULT_OK);
			dialog.getActivity().finish();
		}
	}
}

/*
 * Applies countdown messages to its PayConfirmDialog. Message 1001 switches the confirm button: if
 * it started enabled, it turns gray and unclickable and the countdown hides; if it started
 * disabled, it turns red and clickable and the countdown shows. Message 1003 carries a list whose
 * first four entries become the day, hour, minute and second texts.
 */
package com.zenvevel.android.util.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvevel.android.R;

import java.util.List;

final class PayConfirmHandler extends Handler
{
	// reference to owner object.
	final PayConfirmDialog dialog;

	/**
	 * @param dialog	Owner dialog.
	 */
	PayConfirmHandler(PayConfirmDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1001:
					if (null != dialog.countDown)
					{
						if (dialog.confirmEnabled)
						{
							dialog.countdownLayout.setVisibility(View.GONE);
							dialog.rightButton.setClickable(!dialog.confirmEnabled);
							dialog.rightButton.setBackgroundResource(R.drawable.round_corner_gray7e_in);
						}
						else
						{
							dialog.countdownLayout.setVisibility(View.VISIBLE);
							dialog.rightButton.setClickable(!dialog.confirmEnabled);
							dialog.rightButton.setBackgroundResource(R.drawable.btn_red);
						}
					}
			break;
		case 1003:
				try
				{
					// If the payload is not a List, the error is logged and the list held before
					// is shown again.
					dialog.accountNames = (List<String>) msg.obj;
				}catch(Exception e)
				{
					PayConfirmDialog.log.logError("cast", e.toString());
				}
				if (dialog.accountNames != null)
				{
					dialog.dayView.setText((dialog.accountNames.get(0)));
					dialog.hourView.setText(dialog.accountNames.get(1));
					dialog.minuteView.setText(dialog.accountNames.get(2));
					dialog.secondView.setText(dialog.accountNames.get(3));
				}
			break;
		}
	}

}

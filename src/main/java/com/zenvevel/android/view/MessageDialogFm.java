/*
 * Builds a MessageDialog from fragment arguments: string resource ids under title and btnText,
 * literal text under message, and a finishActivity flag.
 */
package com.zenvevel.android.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenvevel.android.util.ui.DialogClickListener;
import com.zenvevel.android.util.ui.MessageDialog;

public class MessageDialogFm extends DialogFragment {

	private DialogClickListener customListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must be set; getInt yields 0 for a missing id, and getString cannot resolve 0.
		Bundle args = getArguments();
		int title = args.getInt("title");
		String content = args.getString("message");
		int buttonText = args.getInt("btnText");
		boolean isQuit = args.getBoolean("finishActivity");

		MessageDialog messageDalog = null;
		// Without a custom listener, the button goes to MessageDialogOkListener, which receives
		// this fragment and the finishActivity flag.
		if (customListener == null) {
			messageDalog = new MessageDialog(getActivity(), getString(title),
					content, getString(buttonText),
					new MessageDialogOkListener(this, isQuit));
		} else {
			messageDalog = new MessageDialog(getActivity(), getString(title),
					content, getString(buttonText), customListener);
		}

		return messageDalog;
	}
}

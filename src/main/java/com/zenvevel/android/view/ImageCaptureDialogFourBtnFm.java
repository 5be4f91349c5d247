/*
 * Shows a bottom-anchored dialog with three option buttons and a dark cancel button over a
 * transparent window. onCreate binds the target fragment as a ListItemMarker and sets the untitled
 * style. onCreateView then labels the buttons from buttonLabels and registers this fragment as the
 * MagicLayout's ButtonClickListener. onDialogButtonClick dismisses the dialog for each option id,
 * and the cancel button gets its own dismiss listener.
 */
package com.zenvevel.android.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ButtonClickListener;
import com.zenvevel.android.util.ui.MagicLayout;
import com.zenvevel.android.util.ui.ThemeColor;

public class ImageCaptureDialogFourBtnFm extends DialogFragment implements
		ButtonClickListener {

	/**
	 * Set from the target fragment in onCreate; a target that is not a ListItemMarker makes
	 * onCreate throw ClassCastException.
	 */
	ListItemMarker listener;
	LinearLayout outLayout;
	/**
	 * When set before the view is built, this needs at least four entries: indexes 0 to 2 label
	 * the option buttons and index 3 labels the cancel button.
	 */
	String[] buttonLabels = null;

	public ImageCaptureDialogFourBtnFm() {
	}

	@Override
	public void onDialogButtonClick(View v) {
		// Each of the three option ids only dismisses the dialog; a null view or any other id is
		// ignored.
		if (v != null)
			switch (v.getId()) {
			case R.id.btn_1:
				this.dismiss();
				break;
			case R.id.btn_2:
				this.dismiss();
				break;
			case R.id.btn_3:
				this.dismiss();
				break;
			default:
				break;
			}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			listener = (ListItemMarker) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling fragment "
					+ getTargetFragment()
					+ " must implement OnVideoCaptureDialogListener");
		}
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_style);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.image_capture_dialog_four_btn,
				container, false);
		outLayout = (LinearLayout) view.findViewById(R.id.outLayout);
		MagicLayout magicLayout = (MagicLayout) view.findViewById(R.id.dL);
		magicLayout.setClickListener(this);
		TextView btn_1 = (TextView) view.findViewById(R.id.btn_1);
		TextView btn_2 = (TextView) view.findViewById(R.id.btn_2);
		TextView btn_3 = (TextView) view.findViewById(R.id.btn_3);
		BlossomTextView btn_cancel = (BlossomTextView) view
				.findViewById(R.id.cancel_capture);
		if (buttonLabels != null) {
			btn_1.setText(buttonLabels[0]);
			btn_2.setText(buttonLabels[1]);
			btn_3.setText(buttonLabels[2]);
			btn_cancel.setText(buttonLabels[3]);
		}

		btn_cancel.setColorStyle(ThemeColor.dark);
		btn_cancel.setOnClickListener(new ImageCaptureFourBtnDismissListener(
				this));
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		return view;
	}

	@Override
	public void onDestroyView() {
		// For a retained instance, clearing the dismiss message stops view teardown on a
		// configuration change from firing the dismiss callback that would remove this fragment.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
}

/*
 * Shows a bottom-anchored dialog with up to four option buttons and a dark cancel button over a
 * transparent window, hiding some options according to three flags. onCreate binds the target
 * fragment as a DialogMarker and sets the untitled style. onCreateView then labels the buttons
 * from buttonLabels, applies the visibility flags and registers this fragment as the MagicLayout's
 * ButtonClickListener. onDialogButtonClick dismisses the dialog for the option ids.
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

public class TemplateCaptureDialogFiveBtnFm extends DialogFragment implements
		ButtonClickListener {

	/**
	 * Set from the target fragment in onCreate, which throws ClassCastException if the target is
	 * not a DialogMarker.
	 */
	DialogMarker listener;
	LinearLayout outLayout;
	/**
	 * When set before the view is built, this needs at least five entries: indexes 0 to 3 label
	 * the options and index 4 labels the cancel button.
	 */
	String[] buttonLabels = null;
	private boolean showSecondOnly;
	private boolean showSecondAndThird;
	private int layoutVariant = 0;

	public TemplateCaptureDialogFiveBtnFm() {
	}

	@Override
	public void onDialogButtonClick(View v) {
		// Each of the four option ids only dismisses the dialog; a null view or any other id is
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
			case R.id.btn_4:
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
			listener = (DialogMarker) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling fragment "
					+ getTargetFragment()
					+ " must implement OnCaptureDialogListener");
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
		View view = inflater.inflate(R.layout.image_capture_dialog_five_btn,
				container, false);
		outLayout = (LinearLayout) view.findViewById(R.id.outLayout);
		MagicLayout magicLayout = (MagicLayout) view.findViewById(R.id.dL);
		magicLayout.setClickListener(this);
		TextView btn_1 = (TextView) view.findViewById(R.id.btn_1);
		TextView btn_2 = (TextView) view.findViewById(R.id.btn_2);
		TextView btn_3 = (TextView) view.findViewById(R.id.btn_3);
		TextView btn_4 = (TextView) view.findViewById(R.id.btn_4);
		BlossomTextView btn_cancel = (BlossomTextView) view
				.findViewById(R.id.cancel_capture);
		if (buttonLabels != null) {
			btn_1.setText(buttonLabels[0]);
			btn_2.setText(buttonLabels[1]);
			btn_3.setText(buttonLabels[2]);
			btn_4.setText(buttonLabels[3]);
			btn_cancel.setText(buttonLabels[4]);
		}

		// The flags are checked in this order, so the first one set wins. showSecondOnly leaves
		// only btn_2, showSecondAndThird leaves btn_2, btn_3 and the second divider, and
		// layoutVariant 1 leaves only btn_3. With none set, all four options and dividers stay
		// visible.
		if (showSecondOnly) {
			btn_1.setVisibility(View.GONE);
			btn_3.setVisibility(View.GONE);
			btn_4.setVisibility(View.GONE);
			view.findViewById(R.id.firstDivider).setVisibility(View.GONE);
			view.findViewById(R.id.secondDivider).setVisibility(View.GONE);
			view.findViewById(R.id.thirdDivider).setVisibility(View.GONE);
		} else if (showSecondAndThird) {
			btn_1.setVisibility(View.GONE);
			btn_4.setVisibility(View.GONE);
			view.findViewById(R.id.firstDivider).setVisibility(View.GONE);
			view.findViewById(R.id.thirdDivider).setVisibility(View.GONE);
		} else if (layoutVariant == 1) {
			btn_1.setVisibility(View.GONE);
			btn_2.setVisibility(View.GONE);
			btn_4.setVisibility(View.GONE);
			view.findViewById(R.id.firstDivider).setVisibility(View.GONE);
			view.findViewById(R.id.secondDivider).setVisibility(View.GONE);
			view.findViewById(R.id.thirdDivider).setVisibility(View.GONE);
		}

		btn_cancel.setColorStyle(ThemeColor.dark);
		btn_cancel
				.setOnClickListener(new FiveBtnDismissListener(
						this));
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		return view;
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message on a retained instance keeps view teardown during a
		// configuration change from firing the dismiss callback that would remove this fragment.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

}

/*
 * Bottom dialog that offers two picture sources and a cancel button. onCreate takes the callback
 * from the target fragment, and onCreateView fills in the labels and hides the unused button.
 * Clicks reach onDialogButtonClick through the layout's click listener, which dismisses the dialog
 * and then calls the callback.
 */
package com.zenvevel.android.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.ButtonClickListener;
import com.zenvevel.android.util.ui.MagicLayout;
import com.zenvevel.android.util.ui.ThemeColor;

/**
 * Bottom dialog to get a picture: take a photo (the target fragment's update), pick one from the
 * gallery (onRetake) or cancel (onCancel). The target fragment must implement
 * ImageCaptureCallback; labels, when given, are photo, gallery and cancel.
 */
public class ImageCaptureDialogFm extends DialogFragment implements ButtonClickListener
{
	ImageCaptureCallback listener;
	private String[] labels;

	public ImageCaptureDialogFm()
	{
	}

	/**
	 * When labels is given it must hold at least three entries, because onCreateView reads indices
	 * 0, 1 and 2 without a length check.
	 */
	public ImageCaptureDialogFm(String[] labels)
	{
		this.labels = labels;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// A missing target fragment casts to null without an exception, which leaves listener
			// null. onDialogButtonClick then only dismisses the dialog.
			listener = (ImageCaptureCallback) getTargetFragment();
		}
		catch (ClassCastException e)
		{
			// The exception is rethrown with the target fragment in its message, so the failure
			// names the fragment that lacks the interface.
			throw new ClassCastException("Calling fragment " + getTargetFragment() + " must implement ImageCaptureCallback");
		}
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_style);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The dialog sits at the bottom of the screen. The transparent window background lets the
		// inflated layout's own look show.
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.image_capture_dialog_four_btn, container, false);
		((MagicLayout) view.findViewById(R.id.dL)).setClickListener(this);
		TextView photo = (TextView) view.findViewById(R.id.btn_1);
		TextView gallery = (TextView) view.findViewById(R.id.btn_2);
		// Two choices only: the third button and its divider are not used here.
		view.findViewById(R.id.btn_3).setVisibility(View.GONE);
		view.findViewById(R.id.secondDivider).setVisibility(View.GONE);
		BlossomTextView cancel = (BlossomTextView) view.findViewById(R.id.cancel_capture);
		// With labels null, the two buttons get built-in strings and the cancel button keeps the
		// text from its layout.
		photo.setText(labels != null ? labels[0] : getString(R.string.takephoto_up));
		gallery.setText(labels != null ? labels[1] : getString(R.string.fromequ_up));
		if (labels != null)
		{
			cancel.setText(labels[2]);
		}
		cancel.setColorStyle(ThemeColor.dark);
		cancel.setOnClickListener(new ImageCaptureDismissListener(this));
		return view;
	}

	@Override
	public void onDialogButtonClick(View v)
	{
		// Every click dismisses the dialog before any callback runs, including clicks on views
		// other than the two buttons.
		dismiss();
		if (listener == null)
		{
			return;
		}
		// Only btn_1 and btn_2 call back. btn_3 is hidden, and any other id just dismisses.
		if (v.getId() == R.id.btn_1)
		{
			listener.update();
		}
		else if (v.getId() == R.id.btn_2)
		{
			listener.onRetake();
		}
	}
}

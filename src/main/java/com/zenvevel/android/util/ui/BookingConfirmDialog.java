/*
 * Builds a two-button confirmation dialog from a title string and a message string. onCreate
 * inflates the layout, points all three buttons at the same click handler and fills in the texts.
 * onClick passes the clicked view to the ConfirmListener and then dismisses. The constructor fixes
 * mode 2, so the single OK button is hidden and the left/right row stays.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevel.android.R;

public final class BookingConfirmDialog extends Dialog implements
		View.OnClickListener {

	private int mode;
	private TextView titleView, contentView, okButton, leftButton, rightButton;
	private LinearLayout buttonRow;
	private int titleResId = 0;
	private String titleText = null;
	private int contentResId = 0;
	private String okText = null;
	private String contentText = null;
	private int leftResId = 0;
	private int rightResId = 0;

	private Context context;
	private ConfirmListener confirmListener;

	public BookingConfirmDialog(Context context, String title, String content,
			ConfirmListener listener) {
		super(context, R.style.dialog_style_bg_gray_7f_00);
		this.context = context;
		this.mode = 2;
		this.titleText = title;
		this.contentText = content;
		this.confirmListener = listener;
		this.leftResId = 0;
		this.rightResId = 0;
		this.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
	}

	@Override
	public final void onClick(View view) {
		// Every button ends up here, so the listener tells them apart by view id. The dialog
		// closes whether or not a listener was given.
		if (confirmListener != null) {
			confirmListener.onConfirmClick(view);
		}
		dismiss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_white_red);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.dialog_layout);
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		// Sets the root layout to the display's full pixel width, with no margin subtracted.
		params.width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		layout.setLayoutParams(params);

		titleView = (TextView) findViewById(R.id.dialog_title);
		contentView = (TextView) findViewById(R.id.dialog_content);
		okButton = (TextView) findViewById(R.id.ok);
		buttonRow = (LinearLayout) findViewById(R.id.doubleBtn);
		leftButton = (TextView) findViewById(R.id.btnLeft);
		rightButton = (TextView) findViewById(R.id.btnRight);
		okButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Mode 1 keeps only OK and blocks dismissal by an outside touch. Mode 2 keeps only the
		// left/right row. Any other value shows both.
		switch (mode) {
		case 1:
			this.setCanceledOnTouchOutside(false);
			buttonRow.setVisibility(View.GONE);
			break;
		case 2:
			okButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Resource ids are applied before strings, so a non-null string overrides a resource text.
		if (titleResId != 0) {
			titleView.setText(titleResId);
		}
		if (titleText != null) {
			titleView.setText(titleText);
		}
		if (contentResId != 0) {
			contentView.setText(contentResId);
		}
		if (contentText != null) {
			// Messages over 50 characters are left-aligned, and messages over 100 also get the
			// font_size_l size.
			int len = contentText.length();
			if (len > 50) {
				contentView.setGravity(Gravity.LEFT);
			}
			if (len > 100) {
				// getDimension yields pixels while setTextSize takes scaled pixels, so dividing by
				// scaledDensity converts back: 42 px at 3.0 gives 14.
				float defaultSize = context.getResources().getDisplayMetrics().scaledDensity;
				float tempSize = context.getResources().getDimension(
						R.dimen.font_size_l);
				float fontSize = tempSize / defaultSize;
				contentView.setTextSize(fontSize);
			}
			contentView.setText(contentText);
		}
		// Zero keeps the label from the layout.
		if (leftResId != 0) {
			leftButton.setText(leftResId);
		}
		if (rightResId != 0) {
			rightButton.setText(rightResId);
		}
		if (okText != null) {
			okButton.setText(okText);
		}
	}
}

/*
 * Message dialog whose button layout depends on an int mode. The constructors only store the
 * title, content, button labels and listener. onCreate inflates the layout, applies the mode and
 * writes the stored texts into the views. Any button click calls the DialogClickListener with the
 * pressed view and then dismisses.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.android.R;

public final class MessageDialog extends Dialog implements
		View.OnClickListener {

	private int mode;
	private TextView titleView, contentView, okButton,leftButton,rightButton;
	private LinearLayout buttonRow;
	private int titleResId = 0;
	private String titleText = null;
	private int contentResId = 0;
	private String okText = null;
	private String contentText = null;
    private int leftResId=0;
    private int rightResId=0;

	private Context context;
	private DialogClickListener clickListener;

	/**
	 * Both title and content come from string resources, and the caller chooses the mode.
	 */
	public MessageDialog(Context context, int mode, int titleId, int contentId,
			DialogClickListener listener) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.mode = mode;
		this.titleResId = titleId;
		this.contentResId = contentId;
		this.clickListener = listener;
		this.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
	}

	/**
	 * Title comes from a resource and the content is a string, so the length-based layout rules in
	 * onCreate apply.
	 */
	public MessageDialog(Context context, int mode, int titleId,
			String content, DialogClickListener listener) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.mode = mode;
		this.titleResId = titleId;
		this.contentText = content;
		this.clickListener = listener;
		this.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
	}
	
    /**
     * two button dialog
     * */
	public MessageDialog(Context context,int mode,String title,String content,int textleft,int textright,
			DialogClickListener listener) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.mode = mode;
		this.titleText = title;
		this.contentText = content;
		this.clickListener = listener;
		this.leftResId=textleft;
		this.rightResId=textright;
		this.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
	}

	/**
	 * Always mode 1: one OK button with the caller's label, and no dismissal by touching outside.
	 */
	public MessageDialog(Context context, String title, String content,
			String okText, DialogClickListener listener) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.mode = 1;
		this.titleText = title;
		this.contentText = content;
		this.okText = okText;
		this.clickListener = listener;
		this.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
	}

	@Override
	public final void onClick(View view) {
		// The listener gets the pressed view so it can distinguish OK, left and right by id.
		// Dismissal happens even without a listener.
		if (clickListener != null) {
			clickListener.onClick(view);
		}
		dismiss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_layout);
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		// Width is the display's pixel width minus 30.
		params.width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() - 30;
		layout.setLayoutParams(params);

		titleView = (TextView) findViewById(R.id.dialog_title);
		contentView = (TextView) findViewById(R.id.dialog_content);
		okButton = (TextView) findViewById(R.id.ok);
		buttonRow=(LinearLayout)findViewById(R.id.doubleBtn);
		leftButton=(TextView)findViewById(R.id.btnLeft);
		rightButton=(TextView)findViewById(R.id.btnRight);
		okButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Mode 1 keeps only OK and disables outside-touch cancel. Mode 2 keeps only the left/right
		// row. Other values leave every button visible.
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
		// Resource texts go first, so a non-null string given alongside them replaces them.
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
			// Content over 50 characters is left-aligned; over 100 it also takes the font_size_l
			// size.
			int lenth = contentText.length();
			if(lenth>50)
			{
				contentView.setGravity(Gravity.LEFT);
			}
			if(lenth>100)
			{
			// getDimension returns pixels and setTextSize expects scaled pixels. Dividing by
			// scaledDensity converts back: 36 px at 2.0 gives 18.
			float defaultSize = context
					.getResources().getDisplayMetrics().scaledDensity;
			float tempSize = context.getResources()
					.getDimension(R.dimen.font_size_l);
			float fontSize = tempSize / defaultSize;
			contentView.setTextSize(fontSize);
			}			
			contentView.setText(contentText);
		}
		// Zero ids keep the labels defined in the layout.
		if(leftResId!=0)
		{
			leftButton.setText(leftResId);
		}
		if(rightResId!=0)
		{
			rightButton.setText(rightResId);
		}
		if (okText != null) {
			okButton.setText(okText);
		}
	}
}

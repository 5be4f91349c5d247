/*
 * Lets the user edit one text value. onCreateView reads the title, the initial text and an
 * actionId from the fragment arguments. The submit button and any keyboard action return the text
 * and actionId as the activity result with RESULT_OK; the back button returns them with
 * RESULT_CANCELED. Once the activity is created, an EditFmUpdateTask is posted with a 300 ms
 * delay.
 */
package com.zenvevel.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvevel.android.R;

/**
 * 编辑页面，由arguments参数控制标题与初始内容，点提交按钮返回编辑框内容
 */
public class EditFm extends AbstractFragment implements View.OnClickListener,
		TextView.OnEditorActionListener {
	private TextView leftButton, rightButton;
	private TextView titleView;
	EditText editText;
	private String title;
	/**
	 * Taken from the arguments and returned unchanged in the result intent; stays -1 only until
	 * onCreateView reads it.
	 */
	private int actionId = -1;
	private String text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_edit, container, false);
		leftButton = (TextView) view.findViewById(R.id.active_left_btn);
		rightButton = (TextView) view.findViewById(R.id.active_right_btn);
		titleView = (TextView) view.findViewById(R.id.activity_title_view);
		editText = (EditText) view.findViewById(R.id.edit);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		editText.setOnEditorActionListener(this);
		Bundle bundle = getArguments();
		// getArguments() must be non-null here, so callers have to pass a bundle.
		actionId = bundle.getInt("actionId");
		title = bundle.getString("title");
		text = bundle.getString("text");
		rightButton.setText(R.string.submit);
		if (title != null) {
			titleView.setText(title);
		}
		if (text != null) {
			editText.setText(text);
			// Places the cursor after the initial text.
			editText.setSelection(text.length());
		}
		return view;
	}

	@Override
	protected final void onResultMessage(Message message) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler.postDelayed(new EditFmUpdateTask(this), 300);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.active_left_btn:
				finishWithResult(Activity.RESULT_CANCELED);
				finishFragment();
				break;
			case R.id.active_right_btn:
				finishWithResult(Activity.RESULT_OK);
				break;
			}
		}
	}

	/**
	 * Every editor action, whatever its code, submits with RESULT_OK; returning true marks the
	 * event as handled.
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionCode,
			KeyEvent keyEvent) {
		finishWithResult(Activity.RESULT_OK);
		return true;
	}

	/**
	 * Puts the current text and actionId in the result intent, sets it on the hosting activity,
	 * then closes the fragment.
	 */
	private void finishWithResult(int resultCode) {
		Intent intent = new Intent();
		intent.putExtra("text", editText.getText().toString());
		intent.putExtra("actionId", actionId);
		getActivity().setResult(resultCode, intent);
		finishFragment();
	}
}

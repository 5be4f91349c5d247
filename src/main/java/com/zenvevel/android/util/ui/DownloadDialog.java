/*
 * Asks whether to download a named file, showing a title, the file name and two buttons. onCreate
 * reads title, so useDefaultTitle must run before the first show. The left button reports false
 * and the right true to the DownloadChoiceListener, and each then dismisses. A touch outside the
 * content root dismisses without calling the listener.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvevel.android.R;

/**
 * 下载对话框（专用），提供下载提示
 * 
 */

public final class DownloadDialog extends Dialog implements View.OnClickListener
{
	private TextView titleView;

	private String title;

	private String leftText;

	private String rightText;

	private Context context;

	private BlossomTextView rightButton;

	private BlossomTextView leftButton;

	private View contentView;

	private Rect touchBounds;

	private String fileName;

	private TextView fileNameView;

	private DownloadChoiceListener choiceListener;

	/**
	 * 实例化下载文件对话框
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            源文件名称
	 */
	public DownloadDialog(Context context, String fileName)
	{
		super(context, R.style.dialog_style);
		touchBounds = new Rect();
		getWindow().setWindowAnimations(R.style.dialogFadeAnim);
		this.context = context;
		this.fileName = fileName;
	}

	/**
	 * 使用默认系统标题
	 */
	public void useDefaultTitle()
	{
		// Resolved now and shown when the dialog is created.
		title = context.getString(R.string.download_tips);
	}

	/**
	 * 设置选择的Listener监听器
	 * 
	 * @param l
	 *            Listener监听器
	 */
	public void setChoiceListener(DownloadChoiceListener l)
	{
		choiceListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Each event is tested against the content root's bounds, which needs onCreate to have set
		// contentView.
		touchBounds.set(contentView.getLeft(), contentView.getTop(),
				contentView.getRight(), contentView.getBottom());

		if (!touchBounds.contains((int) event.getX(), (int) event.getY()))
		{
			dismiss();
			return true;
		} else
		{
			return super.dispatchTouchEvent(event);
		}
	}

	@Override
	public void onClick(View view)
	{
		// choiceListener is called without a null check, so it must be set before either button
		// can be tapped.
		switch (view.getId())
		{
			case R.id.btnLeft:
				// The listener is told before the dialog closes.
				choiceListener.onChoice(false);
				dismiss();
				break;
			case R.id.btnRight:
				choiceListener.onChoice(true);
				dismiss();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download);
		ViewGroup vg = (ViewGroup) getWindow().getDecorView();
		// The first child of the content frame is the root of dialog_download, used as the touch
		// area.
		contentView = ((ViewGroup) (vg.findViewById(android.R.id.content)))
				.getChildAt(0);

		titleView = (TextView) findViewById(R.id.dialog_title);
		rightButton = (BlossomTextView) findViewById(R.id.btnRight);
		leftButton = (BlossomTextView) findViewById(R.id.btnLeft);
		fileNameView = (TextView)findViewById(R.id.fileName);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		// A null title shows an empty title line.
		if (title == null)
		{
			titleView.setText("");
		} else
		{
			titleView.setText(title);
		}
		fileNameView.setText(fileName);
		// Left is styled dark and right light.
		leftButton.setColorStyle(ThemeColor.dark);
		rightButton.setColorStyle(ThemeColor.light);
		if (rightText != null)
		{
			rightButton.setText(rightText);
		}
		if (leftText != null)
		{
			leftButton.setText(leftText);
		}
	}
}

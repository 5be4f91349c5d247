/*
 * Picks a pair of indexes from two wheels filled with string arrays, under an optional title. The
 * arrays and title are given at construction and applied in onCreate; a null array hides its wheel
 * and is reported as -1. OK checks that the left index does not exceed the right, then passes
 * callbackId and both indexes to the WheelPickerCallback. Cancel and touches outside the content
 * root just dismiss.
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

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.thirdparty.wheelwidget.WheelView;
import com.zenvevel.android.thirdparty.wheelwidget.adapters.ArrayWheelAdapter;

public final class WheelPickerDialog extends Dialog implements
		android.view.View.OnClickListener
{

	private TextView titleView;

	private WheelView leftWheel, rightWheel;

	private View contentView;
	
	private BlossomTextView cancelButton;
	
	private BlossomTextView confirmButton;
	
	private Context context;
	
	private Rect touchBounds;
	
	private String[] leftItems;

	private String[] rightItems;
	
	private WheelPickerCallback pickListener;

    private int callbackId;
    
    private String title;
	
	public WheelPickerDialog(Context context, String title, int callBackId, String[] leftItem, String[] rightItem)
	{
		super(context, R.style.dialog_style);
		touchBounds = new Rect();
		getWindow().setWindowAnimations(R.style.dialogTB);
		this.context = context;
		leftItems = leftItem;
        rightItems = rightItem;
        // Returned unchanged as the first argument of onPicked.
        this.callbackId = callBackId;
        this.title = title;
	}
	
	//设置监听器，用来回调选择结果
	public void setPickListener(WheelPickerCallback pickListener)
	{
		this.pickListener = pickListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The bounds come from contentView, set in onCreate; touches outside are consumed after
		// dismissing.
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
	public void onClick(View v)
	{
		int leftIndex, rightIndex;
		switch (v.getId())
		{
			case R.id.cancel:
				dismiss();
				break;
			
			case R.id.ok:
				leftIndex = -1;
				rightIndex = -1;
				// A null array means its wheel was hidden in onCreate, so that side reports -1.
				if (leftItems == null)
					leftIndex = -1;
				else
					leftIndex = leftWheel.getCurrentItem();
				if (rightItems == null)
					rightIndex = -1;
				else
					rightIndex = rightWheel.getCurrentItem();
				// 对选择的结果进行检查
				if (leftIndex > rightIndex && -1 != leftIndex && -1 != rightIndex)
				{
					// Left 3 with right 1 fails: the dialog closes and an error message dialog is
					// shown instead of the callback. If either side is -1, the check is skipped.
					dismiss();
					GlobalUtils.showMessageDialog(context,
							context.getString(R.string.tips_error_chosen));
				} else
				{
					if (pickListener != null)
					{
						// The callback runs before the dialog is dismissed.
						pickListener.onPicked(callbackId, leftIndex, rightIndex);
					}
					dismiss();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_wheelview_search);
		ViewGroup viewGroup = (ViewGroup)getWindow().getDecorView();
		// The first child of the content frame is the layout root, used as the touch area.
		contentView = ((ViewGroup)(viewGroup.findViewById(android.R.id.content)))
				.getChildAt(0);
		leftWheel = (WheelView) findViewById(R.id.wv_l);
		rightWheel = (WheelView) findViewById(R.id.wv_r);
		titleView = (TextView) findViewById(R.id.title);
		cancelButton = ((BlossomTextView) findViewById(R.id.cancel));
		confirmButton = ((BlossomTextView) findViewById(R.id.ok));
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Halts any scroll before the adapters are set.
		leftWheel.stopScrolling();
		rightWheel.stopScrolling();
		if (title != null) titleView.setText(title);
		if (leftItems != null)
		{
			leftWheel.setViewAdapter(new ArrayWheelAdapter(
					context, leftItems));
			// The visible row count equals the item count, so every item shows at once, and the
			// selection starts at the first item.
			leftWheel.setVisibleItems(leftItems.length);
			leftWheel.setCurrentItem(0);
		} else
		{
			leftWheel.setVisibility(View.GONE);
			// A null left array hides that wheel and shows a short toast, while a null right array
			// only hides its wheel.
			CustomToast.makeToast(context, "传入数组错误", 0);
		}
		if (rightItems != null)
		{
			rightWheel.setViewAdapter(new ArrayWheelAdapter(
					context, rightItems));
			rightWheel.setVisibleItems(rightItems.length);
			rightWheel.setCurrentItem(0);
		} else
		{
			rightWheel.setVisibility(View.GONE);
		}
	}
}

package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical button column of the dialogs: every button (a TextView at any depth, added before or
 * after the listener is set) reports its clicks to one ButtonClickListener. Other children, such
 * as dividers, take no clicks.
 */
public class MagicLayout extends LinearLayout implements View.OnClickListener
{
	private ButtonClickListener clickListener;

	public MagicLayout(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
	}

	public MagicLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public final void setClickListener(ButtonClickListener listener)
	{
		clickListener = listener;
		attach(this);
	}

	@Override
	public void onViewAdded(View child)
	{
		super.onViewAdded(child);
		attach(child);
	}

	private void attach(View view)
	{
		if (view instanceof TextView)
		{
			view.setOnClickListener(this);
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				attach(group.getChildAt(i));
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (clickListener != null)
		{
			clickListener.onDialogButtonClick(v);
		}
	}
}

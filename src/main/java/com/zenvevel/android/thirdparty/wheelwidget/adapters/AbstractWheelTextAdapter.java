package com.zenvevel.android.thirdparty.wheelwidget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView as text rows: each row is the item layout (or a plain TextView) whose first
 * TextView shows getItemText(index).
 */
public abstract class AbstractWheelTextAdapter
{
	protected final Context context;
	private final int itemResource;
	private final DataSetObservable observers = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context)
	{
		this(context, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource)
	{
		this.context = context;
		this.itemResource = itemResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The row of item index, built anew or filled into cachedView; null outside the items. */
	public View getItem(int index, View cachedView, ViewGroup parent)
	{
		if (index < 0 || index >= getItemsCount())
		{
			return null;
		}
		View view = cachedView;
		if (view == null)
		{
			view = itemResource != 0 ? LayoutInflater.from(context).inflate(itemResource, parent, false) : new TextView(context);
		}
		TextView text = findText(view);
		if (text == null && view instanceof ViewGroup)
		{
			text = new TextView(context);
			((ViewGroup) view).addView(text);
		}
		if (text != null)
		{
			text.setText(getItemText(index));
		}
		return view;
	}

	private static TextView findText(View view)
	{
		if (view instanceof TextView)
		{
			return (TextView) view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				TextView found = findText(group.getChildAt(i));
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public void registerDataSetObserver(DataSetObserver observer)
	{
		observers.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		observers.unregisterObserver(observer);
	}

	/** Tells the wheels showing this adapter that the items changed. */
	public void notifyDataChangedEvent()
	{
		observers.notifyChanged();
	}
}

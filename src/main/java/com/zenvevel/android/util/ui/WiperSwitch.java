package com.zenvevel.android.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a track (green on, grey off) with a round knob at the right or left end. A tap
 * flips it and tells the CheckedListener; setChecked from code tells no one.
 */
public class WiperSwitch extends View
{
	private boolean checked;
	private CheckedListener checkedListener = new WiperSwitchListener(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public WiperSwitch(Context context)
	{
		this(context, null);
	}

	public WiperSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setClickable(true);
	}

	public final void setCheckedListener(CheckedListener listener)
	{
		checkedListener = listener == null ? new WiperSwitchListener(this) : listener;
	}

	public final boolean isChecked()
	{
		return checked;
	}

	public final void setChecked(boolean checked)
	{
		this.checked = checked;
		invalidate();
	}

	@Override
	public boolean performClick()
	{
		super.performClick();
		setChecked(!checked);
		checkedListener.onToggled(checked);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP && isEnabled())
		{
			performClick();
			return true;
		}
		return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float h = getHeight();
		float w = getWidth();
		track.set(0, 0, w, h);
		paint.setColor(checked ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xcc, 0xcc, 0xcc));
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float r = h / 2 - 2;
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}

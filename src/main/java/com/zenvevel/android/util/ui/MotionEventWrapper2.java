package com.zenvevel.android.util.ui;

import android.view.MotionEvent;

public class MotionEventWrapper2
{

	/**
	 * The original MotionEvent
	 */
	protected MotionEvent event;

	protected MotionEventWrapper2(MotionEvent event)
	{
		this.event = event;
	}

	/**
	 * Tries MotionEventWrapper (multi-pointer) first. If loading it fails with a VerifyError, this class is used
	 * instead, and it can read only one pointer.
	 */
	public static MotionEventWrapper2 create(MotionEvent event)
	{
		try
		{
			return new MotionEventWrapper(event);
		}
		catch (VerifyError e)
		{
			return new MotionEventWrapper2(event);
		}
	}

	private static void validatePointerIndex(int pointerIndex)
	{
		// Only index 0 passes among non-negative indexes; higher ones throw. Negative indexes are
		// not rejected.
		if (pointerIndex > 0)
		{
			throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
		}
	}

	public final int getAction()
	{
		return event.getAction();
	}
	
	/**
	 * After the check the index is ignored, and the primary pointer is read.
	 */
	public float getX(int pointerIndex)
	{
		validatePointerIndex(pointerIndex);
		return event.getX();
	}

	public final float getX()
	{
		return event.getX();
	}
	
	public float getY(int pointerIndex)
	{
		validatePointerIndex(pointerIndex);
		return event.getY();
	}
	
	public final float getY()
	{
		return event.getY();
	}
	
}

package com.zenvevel.android.util.ui;

import android.view.MotionEvent;

public class BaseMotionEventWrapper
{

	/**
	 * The original MotionEvent
	 */
	protected MotionEvent event;

	protected BaseMotionEventWrapper(MotionEvent event)
	{
		this.event = event;
	}

	/**
	 * Tries MotionEventWrapper (multi-pointer) first. If loading it fails with a VerifyError, this class is used
	 * instead, and it can read only one pointer.
	 */
	public static BaseMotionEventWrapper create(MotionEvent event)
	{
		try
		{
			return new MotionEventWrapper(event);
		}
		catch (VerifyError e)
		{
			return new BaseMotionEventWrapper(event);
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

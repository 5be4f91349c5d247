package com.zenvevel.android.util.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen in pixels, and its density, read from the context's display metrics.
 */
public final class ScreenInfo
{
	public final int width;
	public final int height;
	public final float density;

	private ScreenInfo(DisplayMetrics metrics)
	{
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		density = metrics.density;
	}

	public static ScreenInfo get(Context context)
	{
		return new ScreenInfo(context.getResources().getDisplayMetrics());
	}
}

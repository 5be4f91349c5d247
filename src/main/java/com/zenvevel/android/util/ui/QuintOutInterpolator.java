/*
 * Eases out as 1 + (t-1)^5, so input 0.5 gives 1 - 0.03125 = 0.96875.
 */
package com.zenvevel.android.util.ui;

import android.view.animation.Interpolator;

/**
 * Fifth power ease out.
 */
final class QuintOutInterpolator implements Interpolator
{
	public final float getInterpolation(final float input)
	{
		float shifted = input - 1.0F;
		return 1.0F + shifted * (shifted * shifted * shifted * shifted);
	}
}

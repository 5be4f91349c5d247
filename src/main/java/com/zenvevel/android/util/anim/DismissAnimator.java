package com.zenvevel.android.util.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slides a view open or shut sideways: expand widens it from 0 to the target size and shows it,
 * collapse narrows it to 0 and then hides it (GONE), giving its width back to the layout.
 */
public final class DismissAnimator
{
	private static final long DURATION = 300L;

	private final View view;
	private int targetSize = -1;

	public DismissAnimator(View view)
	{
		this.view = view;
	}

	/** Width the view opens to; without it, its measured width (wrap content). */
	public final void setTargetSize(int targetSize)
	{
		this.targetSize = targetSize;
	}

	public final void expand()
	{
		if (view == null)
		{
			return;
		}
		int end = targetSize;
		if (end < 0)
		{
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			end = view.getMeasuredWidth();
		}
		setWidth(0);
		view.setVisibility(View.VISIBLE);
		animate(0, end, false);
	}

	public final void collapse()
	{
		if (view == null)
		{
			return;
		}
		animate(view.getWidth(), 0, true);
	}

	private void animate(int from, int to, final boolean hideAtEnd)
	{
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				setWidth((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (hideAtEnd)
				{
					view.setVisibility(View.GONE);
				}
				// Back to the layout's own width once the slide is over.
				setWidth(hideAtEnd ? 0 : (targetSize < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : targetSize));
			}
		});
		animator.start();
	}

	private void setWidth(int width)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null)
		{
			lp.width = width;
			view.setLayoutParams(lp);
		}
	}
}

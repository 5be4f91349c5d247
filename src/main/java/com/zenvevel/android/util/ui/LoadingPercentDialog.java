/*
 * Shows a dialog with a rotating image and a message line. onCreate inflates the layout, looks up
 * both views and starts the rotate animation with a linear interpolator, so the image spins at an
 * even speed.
 */
package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.R;

public final class LoadingPercentDialog extends Dialog
{
	private ImageView loadingImage;
	private TextView messageView;

	public LoadingPercentDialog(final Context context)
	{
		super(context, R.style.dialog_style);
	}

	public final void setMessage(final String message)
	{
		// The text view is looked up only in onCreate, so a message set before then is dropped,
		// not kept for later.
		if (null != messageView)
		{
			messageView.setText(message);
		}
	}

	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_percent);
		
		loadingImage = (ImageView) findViewById(R.id.loading);
		messageView = (TextView) findViewById(R.id.text);

		LinearInterpolator lir = new LinearInterpolator();
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate);
		hyperspaceJumpAnimation.setInterpolator(lir);

		// Start animating the image.
		loadingImage.startAnimation(hyperspaceJumpAnimation);
	}
}

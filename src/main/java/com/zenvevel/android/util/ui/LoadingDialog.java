package com.zenvevel.android.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.android.R;

/**
 * Busy dialog: a rotating image with an optional message line. Once dismissed it counts as
 * dismissed, and callers make a new one for the next wait.
 */
public final class LoadingDialog extends Dialog
{
	private TextView messageView;
	private String message;
	private boolean dismissed = false;

	public LoadingDialog(final Context context)
	{
		super(context, R.style.dialog_style);
	}

	public LoadingDialog(final Context context, final String title, final String message)
	{
		this(context);
		if (title != null)
		{
			setTitle(title);
		}
		this.message = message;
	}

	/** The message may be set before or after show; null hides the line. */
	public final void setMessage(final String message)
	{
		this.message = message;
		if (messageView != null)
		{
			messageView.setText(message);
			messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
		}
	}

	public final boolean isDismissed()
	{
		return dismissed;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_percent);
		messageView = (TextView) findViewById(R.id.text);
		setMessage(message);
		Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
		rotation.setInterpolator(new LinearInterpolator());
		((ImageView) findViewById(R.id.loading)).startAnimation(rotation);
	}

	@Override
	public void dismiss()
	{
		dismissed = true;
		super.dismiss();
	}
}

package com.zenvevel.android.util.ui;

import android.view.View;

/**
 * Click listener of a TemplateDialog's content: it takes taps on the content so they do not reach
 * the background, whose tap dismisses the dialog. Nothing else happens.
 */
final class ContentClickListener implements View.OnClickListener
{
	final TemplateDialog owner;

	ContentClickListener(TemplateDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
	}
}

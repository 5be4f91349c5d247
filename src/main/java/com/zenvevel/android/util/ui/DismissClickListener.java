/*
 * Click listener that dismisses the TemplateDialog given to its constructor.
 */
package com.zenvevel.android.util.ui;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener
{

	final TemplateDialog owner;

	DismissClickListener(TemplateDialog dialog)
	{
		this.owner = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		owner.dismiss();
	}
}

/*
 * Closes the cancel-relation screen by calling finish() on the activity it was built with,
 * whenever the view it is set on is clicked.
 */
package com.zenvevel.android.view;

import android.view.View;

final class DatingHallCancelRelationFinishListener implements View.OnClickListener
{

	final DatingHallCancelRelationActivity activity;

	DatingHallCancelRelationFinishListener(DatingHallCancelRelationActivity activity)
	{
		this.activity = activity;

	}

	/*
	 *@see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v)
	{
		activity.finish();
	}

}

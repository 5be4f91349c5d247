/*
 * Closes the relation screen by calling finish() on its DatingHallRelationActivity whenever the
 * view it is set on is clicked.
 */
package com.zenvevel.android.view;

import android.view.View;

final class DatingHallRelationFinishListener implements View.OnClickListener
{

	final DatingHallRelationActivity activity;

	DatingHallRelationFinishListener(DatingHallRelationActivity activity)
	{
		this.activity = activity;

	}

	/*
	 *@see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

}

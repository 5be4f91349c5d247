package com.zenvevel.android.view;

import android.view.View;

import com.zenvevel.android.R;

final class DatingHallRelationManageListener implements View.OnClickListener
{

	final DatingHallRelationActivity activity;

	DatingHallRelationManageListener(DatingHallRelationActivity activity)
	{
		this.activity = activity;

	}

	/*
	 *@see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v)
	{
		// The four-button dialog takes one label per button, in display order (opened from the
		// activity, it hides the third and answers the activity); the tag lets the fragment
		// manager find the shown dialog.
		String[] items = { activity.getString(R.string.dating_hall_relate_add), activity.getString(R.string.dating_hall_relate_cancel), activity.getString(R.string.cancel), activity.getString(R.string.cancel) };
		TemplateCaptureDialogFourBtnFm dialog = new TemplateCaptureDialogFourBtnFm(items, (byte) 0);
		dialog.show(activity.getSupportFragmentManager(), "manageRelationDialog");
	}

}

/*
 * Moves the cancel-relation activity's ViewPager to the index that an IndexListener source
 * reports.
 */
package com.zenvevel.android.view;

import com.zenvevel.android.util.ui.IndexListener;

final class DatingHallCancelRelationPageListener implements IndexListener
{

	final DatingHallCancelRelationActivity activity;

	DatingHallCancelRelationPageListener(DatingHallCancelRelationActivity activity)
	{
		this.activity = activity;

	}

	/**
	 * @see com.zenvevel.android.util.ui.PageChangedListener#onPageChanged(int) =============设置ViewPager页面改变时调用
	 */
	@Override
	public final void onIndexChanged(final int index)
	{
		// The pager may still be null when an index arrives, and the call is then skipped.
		if (activity.viewPager != null)
		{
			activity.viewPager.setCurrentItem(index);
			/** 手动更新选中 **/
		}
	}

}

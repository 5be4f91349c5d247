/*
 * On a tab selection it shows the type name for that index, marks the index as selected in the
 * adapter and has the matching list fragment load its first page if needed.
 */
package com.zenvevel.android.view;

import com.zenvevel.android.fragments.chat.DatingHallCancelRelationListFm;
import com.zenvevel.android.util.ui.OnIndexSelectedListener;

/**
 * 此为Tab监听
 */
public final class DatingHallCancelRelationTabChangeListener implements OnIndexSelectedListener
{

	final DatingHallCancelRelationActivity activity;

	public DatingHallCancelRelationTabChangeListener(DatingHallCancelRelationActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @see com.zenvevel.android.util.ui.IndexSelectedListener#onIndexSelected(int)
	 */
	@Override
	public final void onIndexSelected(final int index)
	{
		// The index must be valid for both the typeNames array and the fragments list.
		// notifyDataSetChanged makes the adapter's views show the new selection.
		activity.groupNameView.setText(DatingHallRelationActivity.typeNames(activity)[index]);
		activity.adapter.setSelectedIndex(index);
		activity.adapter.notifyDataSetChanged();

		((DatingHallCancelRelationListFm) activity.fragments.get(index)).loadFirstPageIfNeeded();
	}

}

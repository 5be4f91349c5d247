/*
 * Forwards both adapter changes and invalidation to the pager's dataSetChanged, so each leads to
 * the same refresh.
 */
package com.zenvevel.android.util.ui;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver
{

	final BlossomViewPager pager;

    PagerDataObserver(BlossomViewPager viewPager)
    {
    	super();
        pager = viewPager;
    }

    @Override
	public final void onChanged()
    {
        pager.dataSetChanged();
    }

    @Override
	public final void onInvalidated()
    {
        pager.dataSetChanged();
    }

}

package com.zenvevel.android.util.ui;

import android.view.View;

import java.util.Comparator;

final class ViewOrderComparator
    implements Comparator
{

    ViewOrderComparator()
    {
    }

    /**
     * Sorts non-decor views before decor views, and views of the same kind by ascending position.
     * For example, pages at positions 2 and 0 sort 0 then 2, and a decor view sorts after both.
     */
    @Override
	public final int compare(Object obj, Object obj1)
    {
        BlossomViewPager.LayoutParams layoutparams = (BlossomViewPager.LayoutParams)((View)obj).getLayoutParams();
        BlossomViewPager.LayoutParams layoutparams1 = (BlossomViewPager.LayoutParams)((View)obj1).getLayoutParams();
        if(layoutparams.isDecor != layoutparams1.isDecor)
        {
            if(layoutparams.isDecor)
            {
                return 1;
            } else
            {
                return -1;
            }
        } else
        {
            return layoutparams.position - layoutparams1.position;
        }
    }
}

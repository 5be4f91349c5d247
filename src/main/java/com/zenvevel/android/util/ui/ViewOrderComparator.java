/*
 * Orders ViewPager children with page views before decor views, and orders pages by their left
 * edge.
 */
package com.zenvevel.android.util.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Comparator;

final class ViewOrderComparator
    implements Comparator
{

    ViewOrderComparator()
    {
    }

    @Override
	public final int compare(Object obj, Object obj1)
    {
        ViewPager.LayoutParams layoutparams = (ViewPager.LayoutParams)((View)obj).getLayoutParams();
        ViewPager.LayoutParams layoutparams1 = (ViewPager.LayoutParams)((View)obj1).getLayoutParams();
        // A decor view sorts after a non-decor one: decor against page returns 1, page against
        // decor returns -1.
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
            // Pages stand side by side in position order, so their left edges order them.
            return ((View)obj).getLeft() - ((View)obj1).getLeft();
        }
    }
}

package com.zenvevel.android.util.ui;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility support for BlossomViewPager: reports it as scrollable and pages it forward or
 * backward for accessibility services.
 */
final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat
{
    final BlossomViewPager pager;

    PagerAccessibilityDelegate(BlossomViewPager blossomviewpager)
    {
    	super();
        pager = blossomviewpager;
    }

    /**
     * Scrolling needs an adapter with more than one page; a null adapter or a single page counts
     * as not scrollable.
     */
    private boolean canScroll()
    {
        return pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
    }

    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityevent)
    {
        super.onInitializeAccessibilityEvent(view, accessibilityevent);
        accessibilityevent.setClassName(BlossomViewPager.class.getName());
        AccessibilityRecordCompat accessibilityrecordcompat = AccessibilityEventCompat.asRecord(accessibilityevent);
        accessibilityrecordcompat.setScrollable(canScroll());
        // 4096 is AccessibilityEvent.TYPE_VIEW_SCROLLED; the from and to index are both the
        // current page, because only one page is in focus at a time.
        if(accessibilityevent.getEventType() == 4096 && pager.getAdapter() != null)
        {
            accessibilityrecordcompat.setItemCount(pager.getAdapter().getCount());
            accessibilityrecordcompat.setFromIndex(pager.getCurrentItem());
            accessibilityrecordcompat.setToIndex(pager.getCurrentItem());
        }
    }

    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilitynodeinfocompat)
    {
        super.onInitializeAccessibilityNodeInfo(view, accessibilitynodeinfocompat);
        accessibilitynodeinfocompat.setClassName(BlossomViewPager.class.getName());
        accessibilitynodeinfocompat.setScrollable(canScroll());
        // 4096 and 8192 are ACTION_SCROLL_FORWARD and ACTION_SCROLL_BACKWARD, offered only in a
        // direction the pager can still move.
        if(pager.canScrollHorizontally(1))
            accessibilitynodeinfocompat.addAction(4096);
        if(pager.canScrollHorizontally(-1))
            accessibilitynodeinfocompat.addAction(8192);
    }

    /**
     * The default handling runs first; paging is tried only if it does not handle the action.
     * Returns false when the pager cannot move that way or the action is neither scroll action.
     */
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle)
    {
        boolean flag = true;
        if(!super.performAccessibilityAction(view, i, bundle))
        {
            switch(i)
            {
            case 4096:
                if(pager.canScrollHorizontally(1))
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                else
                    flag = false;
                break;
            case 8192:
                if(pager.canScrollHorizontally(-1))
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                else
                    flag = false;
                break;
            default:
                flag = false;
                break;
            }
        }
        return flag;
    }
}

/*
 * Describes a BlossomViewPager to accessibility services. It reports the pager as scrollable when
 * its adapter has more than one page, and fills scroll events with the page count and current
 * page. It offers forward and backward scrolls and carries them out one page at a time. Actions
 * are offered, and succeed, only in a direction the pager can still scroll.
 */
package com.zenvevel.android.util.ui;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat
{
    final BlossomViewPager pager;

    PagerAccessibilityDelegate(BlossomViewPager viewPager)
    {
    	super();
        pager = viewPager;
    }

    private boolean canScroll()
    {
        // False with no adapter, or with zero or one page.
        return pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
    }

    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(view, event);
        // Reports the pager's class name, so services treat the event as coming from that view
        // type.
        event.setClassName(BlossomViewPager.class.getName());
        AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
        record.setScrollable(canScroll());
        // The from and to index are both the current page, because only one page is in focus at
        // a time.
        if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.getAdapter() != null)
        {
            record.setItemCount(pager.getAdapter().getCount());
            record.setFromIndex(pager.getCurrentItem());
            record.setToIndex(pager.getCurrentItem());
        }
    }

    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info)
    {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setClassName(BlossomViewPager.class.getName());
        info.setScrollable(canScroll());
        // The scroll actions are offered only in a direction the pager can still move.
        if(pager.canScrollHorizontally(1))
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        if(pager.canScrollHorizontally(-1))
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
    }

    public final boolean performAccessibilityAction(View view, int action, Bundle arguments)
    {
        boolean handled = true;
        // The base delegate gets the action first. If it handles it, true is returned and no page
        // change is made here.
        if(!super.performAccessibilityAction(view, action, arguments))
        {
            switch(action)
            {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                // Forward moves one page, so page 2 becomes 3. If the pager cannot scroll that
                // way, false is returned.
                if(pager.canScrollHorizontally(1))
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                else
                    handled = false;
                break;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                if(pager.canScrollHorizontally(-1))
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                else
                    handled = false;
                break;
            // Any other action is reported as not handled.
            default:
                handled = false;
                break;
            }
        }
        return handled;
    }
}

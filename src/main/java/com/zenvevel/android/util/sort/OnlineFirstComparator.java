/*
 * Puts online members before offline ones. Members with the same online state, or a null on either
 * side, compare as equal, so a stable sort keeps their existing order.
 */
package com.zenvevel.android.util.sort;

import com.zenvevel.android.data.myfriend.MemberData;

import java.util.Comparator;

public final class OnlineFirstComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        int result = 0;
        MemberData md1 = (MemberData) o1;
        MemberData md2 = (MemberData) o2;
        if (!(md1 == null || md2 == null)) {
            if (md1.isOnline && !md2.isOnline) {
                result = -1;
            } else if (!md1.isOnline && md2.isOnline) {
                result = 1;
            }
        }
        return result;
    }
}

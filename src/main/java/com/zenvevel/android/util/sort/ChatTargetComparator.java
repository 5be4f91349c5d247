/*
 * Orders chat targets with the most important and most recent first. It packs several keys into
 * one long per target and compares the two sums.
 */
package com.zenvevel.android.util.sort;

import com.zenvevel.android.data.ChatTarget;

import java.util.Comparator;

public final class ChatTargetComparator implements Comparator {
    /**
     * Fixed when the comparator is created, so every comparison in one sort judges the behind flag
     * against the same moment.
     */
    final long startTime = System.currentTimeMillis();

    // Descending by member flag, behind flag, unread state, then update time
    @Override
    public final int compare(Object o1, Object o2) {
        ChatTarget t1 = (ChatTarget) o1;
        ChatTarget t2 = (ChatTarget) o2;
        long result = 0;
        if (!(t1 == null || t2 == null)) {
            // A member flag of 3 sets bit 56, the highest-priority key.
            long memberBits1 = ((long) (3 == t1.getMemberFlag() ? 1 : 0)) << 56;
            long memberBits2 = ((long) (3 == t2.getMemberFlag() ? 1 : 0)) << 56;
            long behindFlag = t1.getBehindFlag(this.startTime);
            long behindFlag2 = t2.getBehindFlag(this.startTime);
            long unread1 = t1.getUnread() == 0 ? 0 : 1;
            long unread2 = t2.getUnread() == 0 ? 0 : 1;
            // Subtracting t1's key from t2's gives descending order. The flags sit at bits 56, 54
            // and 52, above the update time, so an unread target outranks a read one with
            // otherwise equal flags, as long as update times stay below 2^52 and behind flags
            // below 4.
            result = (((memberBits2 + (behindFlag2 << 54)) + (unread2 << 52)) + t2.getUpdateTime()) - (((memberBits1 + (behindFlag << 54)) + (unread1 << 52)) + t1.getUpdateTime());
        }
        // A null on either side compares as equal.
        return result < 0 ? -1 : result > 0 ? 1 : 0;
    }
}

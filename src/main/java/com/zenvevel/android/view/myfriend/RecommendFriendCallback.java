/*
 * Callback for reporting that a recommended friend's status changed, with a flag telling whether
 * it was removed.
 */
package com.zenvevel.android.view.myfriend;

import com.zenvevel.android.data.myfriend.RecommendFriend;

public interface RecommendFriendCallback {

    /**
     * 好友状态变化时的回调
     */
    public void onFriendStatusChanged(RecommendFriend appliedFriend, boolean removed);

}

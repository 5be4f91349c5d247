/*
 * Callback that receives each queued new-target item once its friend or room details have been
 * fetched and stored.
 */
package com.zenvevel.android.manager;

import com.zenvevel.android.data.NewTargetData;

/**
 * 新对象通知监听器 */
public interface NewTargetListener {

	public void onNewTarget(NewTargetData data);
}

/*
 * Lets a pull-down list be told whether more items exist or all have loaded.
 */
package com.zenvevel.android.fragments.chat;

public interface PullDownStateListener {

	public void setHasMore(boolean more);
	
	public void setAllLoaded(boolean allLoaded);
	
}

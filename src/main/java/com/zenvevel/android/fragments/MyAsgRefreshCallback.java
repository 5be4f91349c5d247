/*
 * Maps pull gestures on the holdings list to its fragment: a pull down calls reload and a pull up
 * calls loadNextPage.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class MyAsgRefreshCallback implements OnPullDownListener {
	
	final MyAsgFm myAsgFm;
	
	
	MyAsgRefreshCallback(MyAsgFm myAsgFm) {
		this.myAsgFm = myAsgFm;
	}


	@Override
	public void onRefresh() {
		myAsgFm.reload();
	}

	@Override
	public void onLoadMore() {
		myAsgFm.loadNextPage();
	}
	
	
	
}

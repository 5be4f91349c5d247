/*
 * Maps pull gestures on the new holdings tabs screen to its fragment: a pull down calls update and
 * a pull up calls loadNextPage.
 */
package com.zenvevel.android.fragments;

import com.zenvevel.android.util.ui.OnPullDownListener;

final class MyAsgTabsRefreshCallback implements OnPullDownListener {
	
	final MyAsgTabsFmNew myAsgTabsFmNew;
	
	MyAsgTabsRefreshCallback(MyAsgTabsFmNew myAsgTabsFmNew) {
		this.myAsgTabsFmNew = myAsgTabsFmNew;
	}


	@Override
	public void onRefresh() {
		myAsgTabsFmNew.update();
	}

	@Override
	public void onLoadMore() {
		myAsgTabsFmNew.loadNextPage();
	}
	
}
